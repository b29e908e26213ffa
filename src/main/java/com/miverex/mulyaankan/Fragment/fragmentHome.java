/*
 * Shows a home screen built around a circular menu of six entries and a testimonial panel. When
 * the view is created, it marks the host window secure and swaps the host action bar's title for a
 * custom view with a notification icon. It also wires the menu so that a tap on entry pos opens
 * Activity_Exam_New with that entry's label and exam type. The arrays mItemTexts, mExamTypes and
 * mItemImgs are read by the same index. The host must be Activity_Home, because both the toolbar
 * setup and the back handling cast to it.
 */
package com.miverex.mulyaankan.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miverex.mulyaankan.CircleActivity.CircleMenuLayout;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Interface.OnBackPressedListener;
import com.miverex.mulyaankan.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link fragmentHome#newInstance} factory method to
 * create an instance of this fragment.
 */
public class fragmentHome extends Fragment implements OnBackPressedListener {
    private static final String TAG = fragmentHome.class.getName();
    RelativeLayout testinomial_layout;
    ImageView noti_tool;

    private ImageView titleBar;
    private String noti_cnt;
    private String M_Key;
    private Fragment selectedFragmentNav;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * These labels are shown on the menu and sent as the page name. They stay index-aligned with
     * mExamTypes and mItemImgs, so pos 1 yields "Tests" with URLs.EXAM_TYPE_TEST and the test
     * icon. Reordering one array without the others pairs labels with the wrong type or icon.
     */
    private String[] mItemTexts = new String[]{"Videos", "Tests", "Notes", "Demo",
            "Favourites", "Syllabus"};
    private String[] mExamTypes = new String[]{URLs.EXAM_TYPE_VIDEOS, URLs.EXAM_TYPE_TEST, URLs.EXAM_TYPE_NOTES,
            URLs.EXAM_TYPE_DEMO, URLs.EXAM_TYPE_FAVOURITE, URLs.EXAM_TYPE_SYLLABUS};
    private int[] mItemImgs = new int[]{R.drawable.video_upsc_icons, R.drawable.test_upsc_icons,
            R.drawable.notes_upsc_icons,
            R.drawable.demo_upsc_icons, R.drawable.favorite_upsc_icons, R.drawable.syllabus_upsc_icons};

    private View mView;
    private Context mContext;

    public fragmentHome() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment fragmentHome.
     */
    public static fragmentHome newInstance(String param1, String param2) {
        fragmentHome fragment = new fragmentHome();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance or given a bundle
        // some other way; otherwise mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // FLAG_SECURE is set on the whole activity window, not only on this fragment's view, so
        // screenshots and recent-apps previews of the host are blocked.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_fragment_home, container, false);
        // mContext must be assigned before CustomToolbarTitle runs, because that method calls
        // mContext.getSystemService and would throw on null.
        mContext = getActivity();
        CustomToolbarTitle();
        mCircleMenuLayout = (CircleMenuLayout) mView.findViewById(R.id.id_menulayout);
        testinomial_layout = (RelativeLayout) mView.findViewById(R.id.testinomial_layout);

        // The menu receives icons and labels as two arrays matched by index, in the same order as
        // mExamTypes.
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        testinomial_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestinomialActionBottomDialogFragment.newInstance()
                        .show(getActivity().getSupportFragmentManager(), TestinomialActionBottomDialogFragment.TAG);
            }
        });

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {


            @Override
            public void itemCenterClick(View view) {
                Toast.makeText(mContext, "Profile  ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void itemClick(View view, int pos) {
                // pos picks both the label and the exam type from the parallel arrays of length
                // six, so a pos outside 0 to 5 would throw ArrayIndexOutOfBoundsException.
                Intent intent = new Intent(mContext, Activity_Exam_New.class);
                intent.putExtra(URLs.PAGE_NAME, mItemTexts[pos]);
                intent.putExtra(URLs.EXAM_TYPE, mExamTypes[pos]);
                startActivity(intent);
            }


        });
        return mView;
    }


    /**
     * Casts the host to Activity_Home, so attaching this fragment to any other activity throws
     * ClassCastException here. It hides the default title and installs an inflated custom view on
     * a black action bar background.
     */
    private void CustomToolbarTitle() {
        ActionBar mActionBar = ((Activity_Home) getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View mCustomView = mInflater.inflate(R.layout.custom_layout_noti, null);


        titleBar = (ImageView) mCustomView.findViewById(R.id.titleBar);
        noti_tool = (ImageView) mCustomView.findViewById(R.id.noti_tool);
        // The notification icon lives in the action bar's custom view rather than the fragment
        // layout, so its listener is attached here.
        noti_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Activity_Notification.class));
            }
        });

        ((Activity_Home) getActivity()).getSupportActionBar().setCustomView(mCustomView);
    }

    /**
     * Replaces whatever sits in R.id.frame with the given fragment and adds the change to the back
     * stack, so back returns to the previous content. The page name travels under the key
     * "page_name" in a new bundle that replaces any arguments the fragment already had.
     */
    private void CallFragment(Fragment includedFragment, String pageName) {
        FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        includedFragment.setArguments(bundle);
        mFragmentTransaction.replace(R.id.frame, includedFragment).commit();
    }


    private CircleMenuLayout mCircleMenuLayout;

    /**
     * Performs the same back-stacked replacement into R.id.frame, but with slide animations and
     * without setting any arguments on the fragment.
     */
    private void CallFragment1(Fragment includedFragment) {
        FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        mFragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_upfrom);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.replace(R.id.frame, includedFragment).commit();
    }

    /**
     * Back presses routed through OnBackPressedListener go to the host's exitByBackKey, which
     * again assumes the host is Activity_Home.
     */
    @Override
    public void onBackPressed() {
        ((Activity_Home) getActivity()).exitByBackKey();
    }
}
