/*
 * Lists downloadable notes for one subject inside a paging tab. newInstance packs the page,
 * subject index, exam index and both lists into arguments. onCreateView unpacks them and, when
 * online, calls getData with the chosen subject's id. getData issues a Volley GET and turns each
 * returned row into a DownloadItem and a Notes_Model at the same index. It wraps the DownloadItems
 * as FileItems, and setupRecycler hands the FileItem list and the Notes_Model list to a
 * DownloadListAdapter. The response handler and setupRecycler share these lists and the progress
 * dialog through fields.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.DownloadListAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesListAllFragment extends Fragment implements OnItemClickListener {

    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    /**
     * Static handle to the fragment whose view was most recently created. It is null until
     * onCreateView has run once.
     */
    private static NotesListAllFragment mInstance;
    private RecyclerView recyclerView;
    private Context mContext;
    ImageView data_not_found;

    ArrayList<SubjectModel> productsList;
    DownloadListAdapter adapter;
    View mView;


    RelativeLayout layout_main;

    SessionManager sessionManager;

    String M_key, Status, Messages;


    ProgressDialog customProgressDialogue;

    int position, examPosition;

    boolean isFragmentLoaded = false;

    private Fragment selectedFragmentNav;
    /**
     * Parallel lists filled by getData: index i of notesList, notesList1 and list all describe the
     * i-th row of the server response.
     */
    public ArrayList<DownloadItem> notesList;
    public ArrayList<Notes_Model> notesList1;

    List<FileItem> list = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();

    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();

    /**
     * The subject and exam lists are stored as Serializable values, so their elements must be
     * serializable for the arguments to be saved with fragment state. position selects the subject
     * whose notes are fetched, while examPosition is only forwarded to the adapter along with
     * EXAM_LIST.
     */
    public static NotesListAllFragment newInstance(int page,
                                                   ArrayList<SubjectModel> productList, int position, int examPosition, ArrayList<ExamModel> EXAM_LIST) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putInt("examPosition", examPosition);
        args.putSerializable("EXAM_LIST", EXAM_LIST);
        args.putSerializable("productList", productList);
        NotesListAllFragment fragment = new NotesListAllFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the field set in onCreateView, so callers get null before any instance has built its
     * view.
     */
    public static synchronized NotesListAllFragment getInstance() {
        return mInstance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_notes_download_all_list, container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = (RecyclerView) mView.findViewById(R.id.paid_video_list);
        layout_main = mView.findViewById(R.id.layout_main);
        data_not_found = mView.findViewById(R.id.no_data_found);

        sessionManager = new SessionManager(mContext);

        //getting page from fragmentPagerAdapter page
        mPage = getArguments().getInt(ARG_PAGE);

        // The lists are recreated on each view creation, so a rebuilt view starts from empty
        // rather than appending to rows from an earlier load.
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");
        position = getArguments().getInt("position");


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            productsList = (ArrayList<SubjectModel>) bundle.getSerializable("productList");
            EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            examPosition = bundle.getInt("examPosition");

        }

        // When offline, no request is made and only a snackbar is shown, leaving the list empty.
        if (ConnectivityReceiver.isConnected()) {
            // position is an index into productsList; for example, position 2 loads notes for the
            // third subject.
            getData(productsList.get(position).getSubject_id());

        } else {
            Snackbar snackbar = Snackbar
                    .make(layout_main, "Your device is offline", Snackbar.LENGTH_LONG);
            snackbar.show();
        }


        return mView;

    }

    /**
     * Builds a fresh adapter from the FileItem list field and the given Notes_Model list, which
     * getData fills with equal length and order. The getActivity check skips this when the
     * response arrives after the fragment has detached.
     */
    public void setupRecycler(ArrayList<Notes_Model> notesList1) {

        if (getActivity() != null) {

            adapter = new DownloadListAdapter(getActivity(), recyclerView, list, R.layout.download_list_item, notesList1);
            RecyclerView.LayoutManager reLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            adapter.setOnItemClickListener(this);
            adapter.addItemsExam(EXAM_LIST, examPosition);
            recyclerView.setLayoutManager(reLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Appends one FileItem per DownloadItem, in order, without clearing myCustomList first; for
     * two response rows, list grows by two.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadItemList, List<FileItem> myCustomList) {
        for (DownloadItem item : downloadItemList) {
            myCustomList.add(new FileItem(item));
        }
    }


    @Override
    public void onItemClick(View view, int position, Object item) {

    }


    /**
     * Shows a non-cancelable progress dialog, then fetches the subject's notes with notes_type
     * fixed at 0 in the query. The dialog is a field so that both the response and error callbacks
     * can dismiss it.
     */
    private void getData(final String subject_id) {

        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // Request a string response from the provided URL.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLs.GET_NOTES + "?m_key=" + M_key + "&subject_id=" + subject_id + "&notes_type=0",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("person", String.valueOf(jsonObject));
                            // Success requires status to equal "True" exactly, including case. Any
                            // other value just closes the dialog and shows nothing.
                            Status = jsonObject.getString("status");
                            Messages = jsonObject.getString("messages");
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();

                                // Each row must carry all of notes_path, notes_id, notes_image,
                                // notes_name, notes_status, notes_subscription and
                                // notes_favourite. A missing key throws JSONException, which skips
                                // the remaining rows and the recycler setup.
                                JSONArray  jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject rowObj = jsonArray.getJSONObject(i);
                                    DownloadItem downloadItemModel = new DownloadItem();
                                    downloadItemModel.setUri(rowObj.getString("notes_path"));
                                    // The notes_id doubles as the download token, tying the
                                    // download entry to the same note as its Notes_Model.
                                    downloadItemModel.setToken(rowObj.getString("notes_id"));
                                    Notes_Model notesModel = new Notes_Model();
                                    notesModel.setNotes_id(rowObj.getString("notes_id"));
                                    notesModel.setNotes_image(rowObj.getString("notes_image"));
                                    notesModel.setNotes_name(rowObj.getString("notes_name"));
                                    notesModel.setNotes_status(rowObj.getString("notes_status"));
                                    notesModel.setNotes_subscription(rowObj.getString("notes_subscription"));
                                    notesModel.setNotes_favourite(rowObj.getString("notes_favourite"));

                                    notesList.add(downloadItemModel);
                                    notesList1.add(notesModel);

                                }
                                // The FileItem list is built from the accumulated notesList before
                                // the adapter is created, because setupRecycler reads the list
                                // field.
                                copyDownloadListToMyCustomList(notesList, list);
                                setupRecycler(notesList1);

                            } else {
                                customProgressDialogue.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures close the dialog and show a generic error toast.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        });
        // Sets an initial timeout of 0 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

}
