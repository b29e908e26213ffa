/*
 * Shows one subject's notes as a downloadable list inside a paged screen. newInstance packs the
 * page number, the subject and exam lists and the chosen positions into arguments. onCreateView
 * reads them and, when connected, calls getData with the subject id at position. getData fetches
 * the notes with Volley and splits each entry into a DownloadItem (link and id) and a Notes_Model
 * (display fields). It then copies the download items into FileItems and passes both index-aligned
 * lists to EbookDownloadListAdapter through setupRecycler.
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
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.EbookDownloadListAdapter;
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

public class EBookNotesListAllFragment extends Fragment implements OnItemClickListener {
    private RecyclerView recyclerView;
    SessionManager sessionManager;
    ImageView data_not_found;
    EbookDownloadListAdapter adapter;
    ArrayList<SubjectModel> productsList;
    private int mPage;
    public static final String ARG_PAGE = "ARG_PAGE";
    boolean isFragmentLoaded = false;
    public ArrayList<DownloadItem> notesList;
    public ArrayList<Notes_Model> notesList1;
    private Fragment selectedFragmentNav;
    private Context mContext;
    /**
     * Set to the fragment whose view was created most recently. getInstance returns null until
     * some instance has run onCreateView.
     */
    private static EBookNotesListAllFragment mInstance;
    View mView;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    List<FileItem> list = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();
    ProgressDialog customProgressDialogue;
    int position, examPosition;
    String M_key, Messages, Status;
    RelativeLayout layout_main;

    public EBookNotesListAllFragment() {
    }

    /**
     * Everything travels in the arguments bundle so a recreated fragment gets the same values.
     * Both lists are stored as Serializable, so their elements must be serializable too.
     * pagePosition picks which subject's notes are loaded: 0 loads the first entry of the subject
     * list.
     */
    public static EBookNotesListAllFragment newInstance(int page, ArrayList<SubjectModel> subjectModelArrayList, int pagePosition, int examPosition, ArrayList<ExamModel> examList) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", pagePosition);
        args.putInt("examPosition", examPosition);
        args.putSerializable("EXAM_LIST", examList);
        args.putSerializable("productList", subjectModelArrayList);
        EBookNotesListAllFragment fragment = new EBookNotesListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static synchronized EBookNotesListAllFragment getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_SECURE stops the window's content from being captured in screenshots or shown on
        // non-secure displays. The flags are set on the host activity's window, not on this
        // fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_notes_download_all_list, container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = mView.findViewById(R.id.paid_video_list);
        layout_main = mView.findViewById(R.id.layout_main);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);
        // Arguments are read here before the null check below, so the fragment must be built
        // through newInstance.
        mPage = getArguments().getInt(ARG_PAGE);
        // Fresh lists each time the view is created, so a rebuilt view does not append new results
        // to old ones.
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();
        SharedPreferences Preferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // The stored key is sent as the m_key query parameter. It is an empty string when it was
        // never saved.
        M_key = Preferences.getString("M_KEY", "");
        position = getArguments().getInt("position");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle args = getArguments();
        if (args != null) {
            productsList = (ArrayList<SubjectModel>) args.getSerializable("productList");
            EXAM_LIST = (ArrayList<ExamModel>) args.getSerializable("EXAM_LIST");
            examPosition = args.getInt("examPosition");
        }
        // When offline no request is made: only the snackbar shows and the list stays unset.
        if (ConnectivityReceiver.isConnected()) {
            // position must be a valid index into productsList, or get throws before any request
            // starts.
            String productId = productsList.get(position).getSubject_id();
            getData(productId);
        } else {
            Snackbar.make(layout_main, "Your device is offline", Snackbar.LENGTH_LONG).show();
        }
        return mView;
    }

    /**
     * getActivity() is null once the fragment is detached, so a response that arrives late builds
     * no adapter. The adapter receives the FileItems and the notes models, which line up by index.
     */
    public void setupRecycler(ArrayList<Notes_Model> notesList1) {
        if (getActivity() != null) {
            adapter = new EbookDownloadListAdapter(getActivity(), recyclerView, list, R.layout.download_list_item, notesList1);
            adapter.setOnItemClickListener(this);
            adapter.addItemsExam(EXAM_LIST, examPosition);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Appends one FileItem per DownloadItem in the same order, so list[i] and notesList1[i]
     * describe the same note.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadItems, List<FileItem> fileItems) {
        for (DownloadItem d : downloadItems) {
            fileItems.add(new FileItem(d));
        }
    }


    /**
     * The dialog cannot be cancelled by Back or by an outside touch, so it stays until the
     * success, failure or error path dismisses it.
     */
    private void getData(String productId) {
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue queue = Volley.newRequestQueue(mContext);
        // The query is built by concatenation, and notes_type is always 1.
        StringRequest jsonArrReq = new StringRequest(Request.Method.GET,
                URLs.GET_NOTES + "?m_key=" + M_key + "&subject_id=" + productId + "&notes_type=1",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONObject person = new JSONObject(response);
                            Log.e("person", String.valueOf(person));
                            Status = person.getString("status");
                            Messages = person.getString("messages");
                            // Only the exact string "True" counts as success. Any other status
                            // hides the list and shows the no-data image.
                            if (Status.equals("True")) {
                                data_not_found.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                customProgressDialogue.dismiss();
                                // Every entry must carry all six keys read below. If entry 3 lacks
                                // "notes_image", getString throws and the catch shows the no-data
                                // image. Entries 0 to 2 are already in the lists, but
                                // setupRecycler is never reached.
                                JSONArray notesArray = person.getJSONArray("data");
                                for (int i = 0; i < notesArray.length(); i++) {
                                    JSONObject details = notesArray.getJSONObject(i);
                                    DownloadItem downloadItem = new DownloadItem();
                                    downloadItem.setUri(details.getString("notes_path"));
                                    downloadItem.setToken(details.getString("notes_id"));
                                    Notes_Model model = new Notes_Model();
                                    model.setNotes_id(details.getString("notes_id"));
                                    model.setNotes_image(details.getString("notes_image"));
                                    model.setNotes_name(details.getString("notes_name"));
                                    model.setNotes_status(details.getString("notes_status"));
                                    model.setNotes_subscription(details.getString("notes_subscription"));
                                    model.setNotes_favourite(details.getString("notes_favourite"));
                                    notesList.add(downloadItem);
                                    notesList1.add(model);
                                }
                                // Copied only after the loop finishes, so list holds exactly the
                                // items parsed in this response.
                                copyDownloadListToMyCustomList(notesList, list);
                                setupRecycler(notesList1);
                            } else {
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        customProgressDialogue.dismiss();
                        // A network failure only shows a toast. The no-data image is not shown and
                        // the list keeps whatever it had.
                        FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

                    }
                });
        // The initial timeout is given as 0, with Volley's default retry count and backoff
        // multiplier.
        jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonArrReq);
    }

    /**
     * Item clicks from the adapter reach this listener and are ignored here.
     */
    @Override
    public void onItemClick(View view, int position, Object item) {
    }
}
