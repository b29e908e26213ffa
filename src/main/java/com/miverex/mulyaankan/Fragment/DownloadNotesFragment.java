/*
 * Shows the notes stored on the device as a vertical list, with an image in place of the list when
 * there are no note records. onCreateView reads two lists from DbHandler: download entries and
 * note details. It wraps each download entry in a FileItem and passes both the FileItem list and
 * the detail list to OfflineDownloadListAdapter. getData works on the same state over the network:
 * it fetches one subject's notes with Volley, appends them to both lists and rebuilds the adapter
 * through setupRecycler. The window is marked secure and fullscreen when the view is created.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.miverex.mulyaankan.Adapter.OfflineDownloadListAdapter;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the fragment can register itself as the adapter's click
 * listener.
 */
public class DownloadNotesFragment extends Fragment implements OnItemClickListener {

    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private Context mContext;
    SessionManager sessionManager;
    DbHandler dbHandler;
    int position;
    SQLiteDatabase database;
    private Fragment selectedFragmentNav;
    View mView;
    String M_key, Messages, Status;
    private RecyclerView recyclerView;
    ImageView data_not_found;
    /**
     * Download entries, each with a file URI and the note id as its token, loaded from the
     * database or built in getData. Each one is wrapped into list before it reaches the adapter.
     */
    public ArrayList<DownloadItem> notesList;
    /**
     * Note details shown by the adapter. The size of this list, not notesList, decides whether the
     * empty-state image shows.
     */
    public ArrayList<Notes_Model> notesList1;
    boolean isFragmentLoaded = false;
    ArrayList<SubjectModel> productsList;

    OfflineDownloadListAdapter adapter;
    ProgressDialog customProgressDialogue;
    /**
     * FileItem wrappers bound by the adapter. Only copyDownloadListToMyCustomList fills it, and it
     * appends without clearing.
     */
    List<FileItem> list = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();

    public DownloadNotesFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the page number, position and subject list into the fragment arguments, which the
     * framework keeps and restores with the fragment. The list is stored as a Serializable, so its
     * SubjectModel elements must be serializable for the Bundle to be saved.
     */
    public static DownloadNotesFragment newInstance(int page, ArrayList<SubjectModel> productList, int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putSerializable("productList", productList);
        DownloadNotesFragment fragment = new DownloadNotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These flags act on the host activity's window. FLAG_SECURE blocks screenshots and screen
        // recording, and FLAG_FULLSCREEN hides the status bar. Nothing in this class clears them
        // when the fragment goes away.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.download_notes_list, container, false);
        mContext = getActivity();

        // After both calls, database holds the handle returned by the second call, the writable
        // one.
        dbHandler = new DbHandler(mContext);
        database = dbHandler.getReadableDatabase();
        database = dbHandler.getWritableDatabase();

        recyclerView = (RecyclerView) mView.findViewById(R.id.paid_video_list);
        data_not_found = (ImageView) mView.findViewById(R.id.no_data_found);

        sessionManager = new SessionManager(mContext);
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();

        // getData sends the stored M_KEY value as the m_key query parameter. When none has been
        // saved, the default given here is used.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser",
                Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");


        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The download entries feed the FileItem list below. The note details feed the adapter's
        // display data and the empty-state check.
        notesList = dbHandler.getNotesDetails1();
        notesList1 = dbHandler.getNotesDetails();

        //Show Offline for if User Offline data not Available
        if (notesList1.size() == 0) {
            data_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            data_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        //Copy all my downloaded files to my custom list of file items for sending to list
        copyDownloadListToMyCustomList(notesList, list);

        // The adapter receives the RecyclerView itself plus both lists. The vertical manager set
        // just after replaces the one set earlier in this method.
        adapter = new OfflineDownloadListAdapter(getActivity(), recyclerView, list, R.layout.download_list_item, notesList1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return mView;
    }

    /**
     * Rebuilds the adapter from the shared FileItem list and the given note details, and repeats
     * the empty-state toggle. The getActivity check skips all view work once the fragment is
     * detached. getData calls this from a network callback that can arrive after the user has left
     * the screen.
     */
    public void setupRecycler(ArrayList<Notes_Model> notesList) {
        if (getActivity() != null) {
            if (notesList.size() == 0) {
                data_not_found.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                data_not_found.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }


            adapter = new OfflineDownloadListAdapter(getActivity(), recyclerView, list, R.layout.download_list_item, notesList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Appends one FileItem per DownloadItem to myList in source order and never clears it. For
     * example, two entries in downloadList and an empty myList give two items; calling again with
     * the same two entries leaves four.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadList, List<FileItem> myList) {
        for (DownloadItem downloadItem : downloadList) {
            myList.add(new FileItem(downloadItem));
        }
    }

    @Override
    public void onItemClick(View view, int position, Object model) {

    }


    /**
     * Requests the notes of one subject, where value is the subject id, and merges them into the
     * lists on success. The bottom-aligned progress dialog cannot be cancelled by the user, so it
     * stays up until a branch below dismisses it.
     */
    private void getData(String value) {

        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        // The query carries the stored m_key, the subject id and a fixed notes_type of 0,
        // concatenated into the URL as they are.
        StringRequest objectRequest = new StringRequest(Request.Method.GET,
                URLs.GET_NOTES + "?m_key=" + M_key + "&subject_id=" + value + "&notes_type=0",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object with string fields status and
                            // messages. A missing field throws JSONException, which is caught
                            // below and printed.
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));


                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // Success requires the exact, case-sensitive string True, while the
                            // failure branch compares False ignoring case.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray notesArray = obj.getJSONArray("data");
                                // Each data element yields one DownloadItem and one Notes_Model
                                // with the same id. The DownloadItem takes notes_path as its URI
                                // and notes_id as its token. The pair is appended in step to
                                // notesList and notesList1.
                                for (int j = 0; j < notesArray.length(); j++) {
                                    JSONObject obj1 = notesArray.getJSONObject(j);

                                    //Set DownloadItem Values
                                    DownloadItem item = new DownloadItem();
                                    item.setUri(obj1.getString("notes_path"));
                                    item.setToken(obj1.getString("notes_id"));

                                    Notes_Model notes_model = new Notes_Model();
                                    notes_model.setNotes_id(obj1.getString("notes_id"));
                                    notes_model.setNotes_image(obj1.getString("notes_image"));
                                    notes_model.setNotes_name(obj1.getString("notes_name"));
                                    notes_model.setNotes_status(obj1.getString("notes_status"));
                                    notes_model.setNotes_subscription(obj1.getString("notes_subscription"));
                                    notes_model.setNotes_favourite(obj1.getString("notes_favourite"));

                                    notesList.add(item);
                                    notesList1.add(notes_model);
                                }
                                // Wraps the whole of notesList into list again, then the adapter
                                // is rebuilt from notesList1.
                                copyDownloadListToMyCustomList(notesList, list);
                                setupRecycler(notesList1);
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as no connection or an error status, dismisses the
                // dialog and shows a long error toast.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", Toast.LENGTH_LONG
                        , FancyToast.ERROR, false).show();


            }
        });

        // Sets a zero timeout with Volley's default retry count and backoff. Volley's default HTTP
        // stack hands the timeout to HttpURLConnection, which treats zero as no time limit.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new request queue, and the request starts once added here. Volley
        // delivers the callbacks on the main thread, so they can touch views directly.
        requestQueue.add(objectRequest);
    }
}
