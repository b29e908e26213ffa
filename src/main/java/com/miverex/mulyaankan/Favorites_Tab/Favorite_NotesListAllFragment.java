/*
 * Loads the user's favourite notes for one exam from the GET_FAVORITES endpoint and lists them in
 * a RecyclerView. onCreateView reads the stored M_KEY and the exam arguments, then calls getData,
 * which shows a blocking progress dialog and queues a Volley GET. On a "True" status, each row of
 * downloaded_notes_data becomes two objects at the same index: a DownloadItem holding the uri and
 * token, and a Notes_Model. The DownloadItems are then wrapped into FileItems, and setupRecycler
 * gives the FileItems and the models to a DownloadListAdapter.
 */
package com.miverex.mulyaankan.Favorites_Tab;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.DownloadListAdapter;
import com.miverex.mulyaankan.Adapter.Notes_Document_Adapter;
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

public class Favorite_NotesListAllFragment extends Fragment implements OnItemClickListener {
    public static final String ARG_PAGE = "ARG_PAGE";
    Notes_Document_Adapter notes_document_adapter;
    private int mPage;
    ProgressDialog customProgressDialogue;
    /**
     * Notes_Model rows from the response, kept at the same index as their DownloadItem in
     * notesList and their FileItem in list, so index i in all three describes the same note.
     */
    public ArrayList<Notes_Model> notesList1;
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards the most recently created instance, even if an older one is still attached.
     */
    private static Favorite_NotesListAllFragment mInstance;
    View mView;
    private Context mContext;
    private RecyclerView recyclerView;
    ImageView data_not_found;
    String M_key, Status, Messages,Exam_Name;
    int position, examPosition;
    private Fragment selectedFragmentNav;
    boolean isFragmentLoaded = false;
    ArrayList<ExamModel> examList;
    ArrayList<SubjectModel> productsList;
    DownloadListAdapter adapter;
    SessionManager sessionManager;

    public Favorite_NotesListAllFragment() {
    }

    /**
     * Packs the arguments into a Bundle so they survive fragment re-creation. examPosition travels
     * as a String and is parsed back with Integer.parseInt, so it must be a decimal integer that
     * indexes examList, e.g. "0" for the first exam.
     */
    public static Favorite_NotesListAllFragment newInstance(int page, ArrayList<SubjectModel> productList, int position, String Exam_Name, ArrayList<ExamModel> examList, String examPosition) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("Exam_Name", Exam_Name);
        args.putString("examPosition", examPosition);
        args.putSerializable("productList", productList);
        args.putSerializable("EXAM_LIST", examList);
        Favorite_NotesListAllFragment fragment = new Favorite_NotesListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static synchronized Favorite_NotesListAllFragment getInstance() {
        return mInstance;
    }

    public ArrayList<DownloadItem> notesList;
    List<FileItem> list = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both flags are set on the host activity's window, not on this fragment's view, so they
        // cover the whole screen: its content is excluded from screenshots and the status bar is
        // hidden.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_notes_download_all_list,
                container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = mView.findViewById(R.id.paid_video_list);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);
        // The lists are recreated on each view creation so a returning fragment starts empty,
        // because getData and copyDownloadListToMyCustomList only ever append.
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();

        SharedPreferences prefUser = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = prefUser.getString("M_KEY", "");
        Bundle bun = getArguments();
        M_key = prefUser.getString("M_KEY", "");
        position = getArguments().getInt("position");
        Exam_Name = getArguments().getString("Exam_Name");
        // Throws NumberFormatException if the examPosition argument is missing or not numeric.
        examPosition = Integer.parseInt(getArguments().getString("examPosition"));
        examList = (ArrayList<ExamModel>) bun.getSerializable("EXAM_LIST");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
       // getData indexes examList with examPosition, so it must run after both are read above.
       getData(M_key);
        return mView;
    }


    /**
     * Builds the adapter from the list and notesList1 fields rather than from the argument;
     * getData fills both before calling this. The getActivity check skips setup when the response
     * arrives after the fragment has been detached.
     */
    public void setupRecycler(ArrayList<DownloadItem> dw) {
        if (getActivity() != null) {
            adapter = new DownloadListAdapter(getActivity(), recyclerView, list, R.layout.download_list_item,notesList1);
            LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(layout);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int viewModelPosition, Object item) {
    }

    /**
     * Appends one FileItem per DownloadItem without clearing listToPopulate, so running it twice
     * on the same lists would duplicate every row.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> listToCopy, List<FileItem> listToPopulate) {
        for (DownloadItem downloadItem : listToCopy) {
            listToPopulate.add(new FileItem(downloadItem)); /** wrapping into {@link FileItem } */
        }
    }

    /**
     * The dialog is shown before the request and cannot be dismissed by back or an outside touch,
     * so each response path has to dismiss it itself.
     */
    private void getData(String M_key) {
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        Log.e("checkj_fav_url", URLs.GET_FAVORITES + "?exam_id=" + examList.get(examPosition).getExam_id());
        // Both m_key and exam_id are sent as query parameters, concatenated into the URL as they
        // are, without URL encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLs.GET_FAVORITES + "?m_key="+M_key+"&exam_id="+examList.get(examPosition).getExam_id(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            // Only the exact, case-sensitive string "True" counts as success; any
                            // other status only dismisses the dialog and leaves the views as they
                            // were.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray notesArray = obj.getJSONArray("downloaded_notes_data");
                                // An empty array shows the no-data image and hides the list, but
                                // setupRecycler below still runs, with empty lists.
                                if (notesArray.length() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    data_not_found.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                                // Example: two rows give two DownloadItems in notesList and two
                                // models in notesList1, and after the copy two FileItems in list,
                                // all at indexes 0 and 1. notes_id is used both as the download
                                // token and as the model id.
                                for (int i = 0; i < notesArray.length(); i++) {
                                    JSONObject object = notesArray.getJSONObject(i);
                                    DownloadItem downloadItem=new DownloadItem();
                                    downloadItem.setUri(object.getString("notes_path"));
                                    downloadItem.setToken(object.getString("notes_id"));

                                    Notes_Model notes_model=new Notes_Model();
                                    notes_model.setNotes_id(object.getString("notes_id"));
                                    notes_model.setNotes_name(object.getString("notes_name"));
                                    notes_model.setNotes_image(object.getString("notes_image"));
                                    notes_model.setNotes_status(object.getString("notes_status"));
                                    notes_model.setNotes_subscription(object.getString("notes_subscription"));
                                    notes_model.setNotes_favourite(object.getString("notes_favourite"));
                                    notesList.add(downloadItem);
                                    notesList1.add(notes_model);
                                }
                                // The wrapping must come before setupRecycler, because the adapter
                                // reads list, not notesList.
                                copyDownloadListToMyCustomList(notesList,list);
                                setupRecycler(notesList);
                            } else {
                                customProgressDialogue.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body or a missing key ends up here. Rows parsed before
                            // the failure stay in the lists but are never shown, because
                            // setupRecycler is not reached.
                            customProgressDialogue.dismiss();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                });
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
