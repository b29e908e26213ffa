/*
 * Shows the favourite notes saved for one exam. newInstance packs the arguments, onCreateView
 * reads them along with the stored user key, and then calls getData. getData fetches the
 * favourites with a Volley GET and, for each row, fills two parallel lists: download items and
 * note models. It then copies the download items into FileItems and builds the adapter from those
 * FileItems and the models. A static field points to the last instance that created its view.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.miverex.mulyaankan.Adapter.EbookDownloadListAdapter;
import com.miverex.mulyaankan.Adapter.Notes_Document_Adapter;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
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

public class Favorite_EbookNotesListAllFragment extends Fragment implements OnItemClickListener {

    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    boolean isFragmentLoaded = false;
    private Fragment selectedFragmentNav;
    Notes_Document_Adapter notes_document_adapter;
    ImageView data_not_found;
    private RecyclerView recyclerView;
    View mView;
    private Context mContext;
    String M_key;
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the most recent one.
     */
    private static Favorite_EbookNotesListAllFragment mInstance;
    String Status, Messages, Exam_Name;
    int position, examPosition;
    /**
     * notesList and notesList1 are filled together in getData, so index i in each describes the
     * same note.
     */
    public ArrayList<DownloadItem> notesList;
    public ArrayList<Notes_Model> notesList1;
    ArrayList< ExamModel> examList;
    EbookDownloadListAdapter adapter;
    List<FileItem> list = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();
    private int mPage;
    public static final String ARG_PAGE = "ARG_PAGE";
    ArrayList<SubjectModel> productsList;


    /**
     * examPosition is passed as a String and later read with Integer.parseInt. It must be a
     * decimal integer that is a valid index into list, or the view creation throws.
     */
    public static Favorite_EbookNotesListAllFragment newInstance (int page , ArrayList<SubjectModel> product,int position,String exam,ArrayList<ExamModel> list,String examPosition){
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("Exam_Name", exam);
        args.putString("examPosition", examPosition);
        args.putSerializable("productList", product);
        args.putSerializable("EXAM_LIST", list);
        Favorite_EbookNotesListAllFragment fragment = new Favorite_EbookNotesListAllFragment ();
        fragment.setArguments(args);
        return fragment;
    }


    public static synchronized Favorite_EbookNotesListAllFragment getInstance() {
        return mInstance;
    }





    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags are set on the host activity's window, so secure mode (no screenshots) and
        // fullscreen stay on after this fragment is gone.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_notes_download_all_list, container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = mView.findViewById(R.id.paid_video_list);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);
        // The lists are recreated on every view creation, so recreating the view does not add rows
        // to an earlier load.
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();
        SharedPreferences sharedreferences = mContext.getSharedPreferences(URLs.PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to "" when no key has been stored.
        M_key = sharedreferences.getString("M_KEY", "");
        Bundle bundle = this.getArguments();
        M_key = sharedreferences.getString("M_KEY", "");
        position = getArguments().getInt("position");
        Exam_Name = getArguments().getString("Exam_Name");
        // examList and examPosition must be set before getData, which indexes examList with
        // examPosition to build its request.
        examPosition = Integer.parseInt(getArguments().getString("examPosition"));
        examList = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getData(M_key);
        return mView;
    }


    public void setupRecycler(ArrayList<DownloadItem> list) {
        if (getActivity() != null) {
            // The adapter gets the FileItem list and notesList1, both filled by getData before
            // this call. If the fragment is detached when the response arrives, no adapter is set.
            adapter = new EbookDownloadListAdapter(getActivity(), recyclerView, this.list , R.layout.download_list_item,notesList1 );
            LinearLayoutManager custlinear = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            adapter.setOnItemClickListener(this);
            adapter.addItemsExam(examList, examPosition);
            recyclerView.setLayoutManager(custlinear);
            recyclerView.setAdapter(adapter);
        }

    }



    /**
     * Appends one FileItem per DownloadItem in the same order without clearing the target, which
     * keeps indices aligned with notesList1.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadList, List<FileItem> list) {
        for (DownloadItem item : downloadList) {
            list.add(new FileItem(item));
        }
    }



    private void getData(String m_key) {
        // The dialog cannot be cancelled by the user, so it stays until one of the response
        // listeners below dismisses it.
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        // The user key is kept out of the log
        Log.e("checkj_fav_url",URLs.GET_FAVORITES +"?exam_id="+examList.get(examPosition).getExam_id());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLs.GET_FAVORITES +"?m_key=" + m_key +"&exam_id="+examList.get(examPosition).getExam_id(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.e("person", String.valueOf(obj));
                    Status = obj.getString("status");
                    Messages = obj.getString("messages");
                    // Only the exact string "True" counts as success. Any other status just
                    // dismisses the dialog and leaves the views as they were.
                    if (Status.equals("True")) {
                        customProgressDialogue.dismiss();
                        JSONArray jsonArray = obj.getJSONArray("edited_notes_data");
                        // An empty array shows the no-data image in place of the list. The loop
                        // below then adds nothing and the adapter is built empty.
                        if(jsonArray.length()==0){
                            data_not_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }else {
                            data_not_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }

                        // Each row's notes_path becomes the download URI and notes_id the token.
                        // If any expected key is missing, getString throws a JSONException that
                        // ends the loop. Rows added before it stay in the lists, but no adapter is
                        // set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rowObj = jsonArray.getJSONObject(i);
                            DownloadItem downloadItem = new DownloadItem();
                            downloadItem.setUri(rowObj.getString("notes_path"));
                            downloadItem.setToken(rowObj.getString("notes_id"));
                            Notes_Model model = new Notes_Model();
                            model.setNotes_id(rowObj.getString("notes_id"));
                            model.setNotes_name(rowObj.getString("notes_name"));
                            model.setNotes_image(rowObj.getString("notes_image"));
                            model.setNotes_status(rowObj.getString("notes_status"));
                            model.setNotes_subscription(rowObj.getString("notes_subscription"));
                            model.setNotes_favourite(rowObj.getString("notes_favourite"));
                            notesList.add(downloadItem);
                            notesList1.add(model);
                        }
                        copyDownloadListToMyCustomList(notesList,list);
                        setupRecycler(notesList);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure (timeout, no connection, or an error status) dismisses the
                // dialog and shows a long error toast.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue "
                        , Toast.LENGTH_LONG, FancyToast.ERROR, false)
                        .show();

            }
        }) ;
        // Sets a timeout of 0 ms with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemClick(View v, int position, Object obj) {
    }

}
