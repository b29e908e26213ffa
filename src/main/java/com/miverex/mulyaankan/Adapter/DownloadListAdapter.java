/*
 * Specialises the shared PDF download list for notes. Rows are named from the note model, the
 * share and delete buttons are hidden, and each row shows either a lock or a bookmark. When the
 * device is online, a bookmark tap posts the flipped favourite flag; on a "True" reply the model
 * is updated and the icon redrawn. The onDownloaded hook writes the note into the local notes
 * table, keyed by the file's URI. A locked row's tap opens the subscription sheet instead of
 * reaching the base class's row handling.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notes (PDF) download list: a tap downloads a note, or opens it once downloaded; a downloaded
 * note is kept in the Notes table for the offline Downloads screen. Premium notes of an exam that is
 * not subscribed open the subscribe sheet instead.
 */
public class DownloadListAdapter extends PdfDownloadListAdapter<Notes_Model> {
    /**
     * M_key is read once, when the first view holder is made. Status and Messages hold only the
     * latest favourite reply.
     */
    String M_key, Status, Messages;
    ProgressDialog customProgressDialogue;
    /**
     * These are created together in onCreateViewHolder, so a non-null dbHandler means all of them
     * are ready.
     */
    DbHandler dbHandler;
    SQLiteDatabase database;
    RequestQueue queue;

    public DownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<Notes_Model> list) {
        super(activity, mRecyclerviewDownloads, items, itemLayout, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        //one dialog, database and request queue serve all the rows of the list
        if (dbHandler == null) {
            customProgressDialogue = new ProgressDialog(activity, R.style.TransparentProgressDialog);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
            M_key = sharedPreferences.getString("M_KEY", "");

            dbHandler = new DbHandler(activity);
            database = dbHandler.getWritableDatabase();
            queue = Volley.newRequestQueue(activity);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Notes_Model item_new = list.get(position);
        // These run after the base bind, so whatever that bind set for the two buttons is
        // overridden on every row of this list.
        holder.share.setVisibility(View.GONE);
        holder.btnDelete.setVisibility(View.GONE);

        // The lock and the bookmark never show together, so a favourite can only be toggled on a
        // note the user can open.
        if (isLocked(item_new)) {
            holder.lock.setVisibility(View.VISIBLE);
            holder.bookmark.setVisibility(View.GONE);
        } else {
            holder.lock.setVisibility(View.GONE);
            holder.bookmark.setVisibility(View.VISIBLE);
        }

        //set ImageView Bookmark (like unlike)
        setVideoSaved(position, holder.bookmark);

        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checking the Internet
                if (ConnectivityReceiver.isConnected()) {
                    // The stored flag decides what is sent: "0" sends "1", and any other value
                    // sends "0". For example, a note whose favourite is "1" gets unsaved.
                    if (list.get(position).getNotes_favourite().equals("0")) {
                        //pass 1 for like
                        getFavorite("1", list.get(position).getNotes_id(), position, holder.bookmark);
                    } else {
                        //pass 0 for unlike
                        getFavorite("0", list.get(position).getNotes_id(), position, holder.bookmark);
                    }
                } else {
                    // An offline tap sends nothing and leaves the icon unchanged.
                    Snackbar.make(holder.layout_notes, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected String rowName(int position) {
        return list.get(position).getNotes_name();
    }

    @Override
    protected void onRowClick(ViewHolder holder, FileItem item, int position) {
        // This uses the same rule as the lock icon, so a tap on a row that shows the lock never
        // reaches the base download handling.
        if (isLocked(list.get(position))) {
            //premium note of an exam that is not subscribed: offer the subscription
            ActionBottomDialogFragment subscribeDialog =
                    ActionBottomDialogFragment.newInstance();
            Bundle args1 = new Bundle();
            // examModels and examPosition are inherited from the base adapter; the sheet receives
            // the position as a string.
            args1.putSerializable("EXAM_LIST", (Serializable) examModels);
            args1.putString("examPosition", String.valueOf(examPosition));
            subscribeDialog.setArguments(args1);
            subscribeDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                    "ActionBottomDialog");
        } else {
            super.onRowClick(holder, item, position);
        }
    }

    //keep the note for the offline Downloads screen (notes_type 0: notes)
    @Override
    protected void onDownloaded(FileItem item, int position) {
        // The row data comes from the model at the same position as the file item, so the list and
        // the items must stay in the same order.
        Notes_Model item_new = list.get(position);
        // Looking rows up by URI keeps one row per downloaded file. Downloading the same note
        // again updates its row rather than adding a second one.
        if (dbHandler.getNotesCount(item.getUri()) > 0) {
            dbHandler.update_into_notes(item_new.getNotes_id(), item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(), item_new.getNotes_favourite(), "0", database);
        } else {
            dbHandler.insert_into_notes(item_new.getNotes_id(), item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(), item_new.getNotes_favourite(), "0", database);
        }
    }

    //premium notes ("1") are locked while the exam is not subscribed ("0")
    private boolean isLocked(Notes_Model item_new) {
        // Worked cases: status "1" with subscription "0" is locked; status "1" with subscription
        // "1" is open; status "0" is open whatever the subscription.
        return item_new.getNotes_status().equals("1") && item_new.getNotes_subscription().equals("0");
    }

    //For add Favorite
    private void getFavorite(String fav, String notesId, int notesPosition, ImageView bookmark) {
        // The dialog cannot be cancelled by the user, so it stays up until a reply or an error
        // dismisses it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        StringRequest sr = new StringRequest(Request.Method.POST, URLs.ADD_FAVORITE_NOTES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws when a field is missing, so a reply without
                            // "messages" goes to the catch even when its status is "True".
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // The model changes only after the server has accepted the
                                // request, so the redrawn icon matches what the server stored.
                                list.get(notesPosition).setNotes_favourite(fav);
                                setVideoSaved(notesPosition, bookmark);
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                Toast.makeText(activity, "" + Messages, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            customProgressDialogue.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        Toast.makeText(activity, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The request carries the key read at setup, the note id, and the target flag: "1"
                // to save or "0" to unsave.
                params.put("m_key", M_key);
                params.put("notes_id", notesId);
                params.put("status", fav);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    //for set notes Bookmark like unlike
    private void setVideoSaved(int position, ImageView bookmark) {
        // "0" draws the outline icon; every other value draws the filled one.
        if (list.get(position).getNotes_favourite().equals("0")) {
            bookmark.setImageResource(R.drawable.ic_baseline_bookmark_border);
        } else {
            bookmark.setImageResource(R.drawable.ic_baseline_bookmark);
        }
    }
}
