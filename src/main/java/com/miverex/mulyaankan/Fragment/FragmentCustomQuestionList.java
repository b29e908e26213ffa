/*
 * A bottom sheet that shows a grid of question numbers, colored by each question's bookmark and
 * flag, and reports a tapped cell to the host activity. onAttach casts the host context to
 * BottomsheetListner, so the host must implement it. A tap passes the grid position and the
 * currentIndex the sheet was opened with, then dismisses the sheet. The list and index come from
 * the arguments bundle, so a sheet rebuilt from the no-argument constructor shows the same grid.
 */
package com.miverex.mulyaankan.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

public class FragmentCustomQuestionList extends BottomSheetDialogFragment {
    BottomsheetListner mListner;
    View mView;
    ImageView mCloseDialog;
    Context mCntx;
    int currentIndex;
    private ArrayList<Item> itemsList;
    GridView gridView;

    /**
     * The system needs this empty constructor to recreate the sheet. In that case all state comes
     * from the arguments.
     */
    public FragmentCustomQuestionList() {
    }

    public FragmentCustomQuestionList(Context context, ArrayList<Item> itemsList, int currentIndex) {

        // onAttach overwrites this context with the attached one before the view is built.
        this.mCntx = context;
        this.itemsList = itemsList;
        this.currentIndex = currentIndex;
        // kept for the sheet that the system makes again after a rotation or a restart
        Bundle args = new Bundle();
        args.putSerializable("itemsList", itemsList);
        args.putInt("currentIndex", currentIndex);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_custom_question_list, container, false);
        // Reading from the arguments instead of the fields works for both the direct constructor
        // and a recreated sheet, whose fields start empty.
        itemsList = (ArrayList<Item>) getArguments().getSerializable("itemsList");
        currentIndex = getArguments().getInt("currentIndex");
        findViewById();
        CustomGridAdapter customAdapter = new CustomGridAdapter(mCntx, itemsList);
        gridView.setAdapter(customAdapter);
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped cell's index in itemsList, not the question number shown
                // in it.
                mListner.onBottomSheetClicked(position, currentIndex);
                dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCntx = context;
        // Throws ClassCastException if the host does not implement BottomsheetListner.
        mListner = (BottomsheetListner) context;
    }

    private void findViewById() {
        gridView = mView.findViewById(R.id.idGVcourse);
        mCloseDialog = mView.findViewById(R.id.mCloseDialog);
    }

    /**
     * val is the tapped grid index. currentIndex is returned unchanged from when the sheet was
     * opened.
     */
    public interface BottomsheetListner {
        void onBottomSheetClicked(int val, int currentIndex);
    }

    class CustomGridAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Item> items;
        LayoutInflater inflater;

        public CustomGridAdapter(Context context, ArrayList<Item> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are. Every branch below sets both the text color
            // and the background, so a reused cell never keeps the previous question's colors.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_view_items, null);
            }

            TextView textView = convertView.findViewById(R.id.textView);
            textView.setText(items.get(position).getQuestionNo());
            // Bookmark and flag both "0" gives a white circle with black text. Bookmark "0" with
            // any other flag gives green with white text. Any other bookmark gives orange,
            // whatever the flag. Comparisons ignore case.
            if (items.get(position).getQuestion_bookmark().equalsIgnoreCase("0")) {
                if (items.get(position).getQuestion_flag().equalsIgnoreCase("0")) {
                    textView.setTextColor(context.getResources().getColor(R.color.black_color));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.white_circle));
                } else {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackground(context.getResources().getDrawable(R.drawable.oramge_circle));

            }
            return convertView;
        }
    }
}
