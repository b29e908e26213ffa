/*
 * Shows a list of tests as cards with name, duration and marks. Each card gets a colored,
 * underlined action label chosen from the test's paid/free flag, subscription flag and active
 * status. When the device is online, tapping a card reads that label back and either opens a
 * bottom sheet dialog with the exam list or starts StartSubjectiveTest or
 * ViewResultSubjectiveTest. The launched screen receives the test id, the row position and the
 * exam context. addItems replaces the rows, and addItemsExam stores the exam list, the selected
 * exam position and the timetable that every launch bundle carries. Both refresh the whole list,
 * and click handlers read these fields only at tap time, so addItemsExam must run before a tap for
 * the extras to hold the current exam.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.icu.util.ValueIterator;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.StartSubjectiveTest;
import com.miverex.mulyaankan.Fragment.ViewResultSubjectiveTest;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectiveTestListAdapter extends RecyclerView.Adapter<SubjectiveTestListAdapter.ProductViewHolder> implements Filterable {

    private Context mCtx;
    /**
     * Rows currently shown; addItems swaps in the caller's list by reference, so later changes to
     * that list appear only after another notify.
     */
    private List<TestModel> productList = new ArrayList<>();
    private List<TestModel> productList_item = null;
    private List<TestModel> filteredData = null;
    private LayoutInflater inflater;
    SessionManager sessionManager;
    ValueIterator valueIterator;
    private Fragment selectedFragmentNav;
    String getFragmentPage;
    Boolean isSelectedAll = false;
    ArrayList<String> arrayList = new ArrayList<>();
    String exam_timetable;
    String exam_id="";
    /**
     * Sent as the serializable EXAM_LIST extra with every launch; the cast to Serializable throws
     * ClassCastException if the list given to addItemsExam is not serializable (ArrayList is).
     */
    private List<ExamModel> examModels= new ArrayList<>();;
    /**
     * Index of the current exam within examModels, forwarded as the string extra examPosition,
     * e.g. 3 becomes "3".
     */
    int examPosition;

    /**
     * Starts with empty lists, so getItemCount is 0 and nothing is drawn until addItems supplies
     * rows.
     */
    public SubjectiveTestListAdapter(Context mCtx) {
        this.mCtx = mCtx;
        this.productList = new ArrayList<>();
        this.examModels= new ArrayList<>();
        this.getFragmentPage = getFragmentPage;
        this.filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // position must be a valid index into productList, which holds because getItemCount
        // reports that same list's size.
        holder.test_name.setText(productList.get(position).getTest_name());
        holder.test_duration.setText(productList.get(position).getTest_time());
        holder.test_total.setText(productList.get(position).getTest_marks());

            // check test status is free or paid -> 1 for paid , 0 for free
            if (productList.get(position).getTest_status().equals("0")) {
                // check exam status by using switch case
                switch (productList.get(position).getTest_active_status()) {
                    // Status codes map to labels: "0" gives green Start Test, "1" orange Continue
                    // Test, "2" blue View Result. Any other value leaves the label and color as
                    // they were, and a null status makes the switch throw NullPointerException.
                    case "0":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_green1));
                        holder.txt_test_status.setText(Html.fromHtml("<u>" + "Start Test" + "</u>"));
                        break;
                    case "1":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_orange));
                        holder.txt_test_status.setText(Html.fromHtml("<u>" + "Continue Test" + "</u>"));
                        break;
                    case "2":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_blue));
                        holder.txt_test_status.setText(Html.fromHtml("<u>" + "View Result" + "</u>"));
                        break;
                }
            } else {
                // A paid test gets the same status labels only when its subscription flag is "1".
                // Any other flag shows red Subscribe Now, whatever the active status.
                if (productList.get(position).getTest_subscription().equals("1")) {
                    switch (productList.get(position).getTest_active_status()) {
                        case "0":
                            holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_green1));
                            holder.txt_test_status.setText(Html.fromHtml("<u>" + "Start Test" + "</u>"));
                            break;
                        case "1":
                            holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_orange));
                            holder.txt_test_status.setText(Html.fromHtml("<u>" + "Continue Test" + "</u>"));
                            break;
                        case "2":
                            holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_blue));
                            holder.txt_test_status.setText(Html.fromHtml("<u>" + "View Result" + "</u>"));
                            break;
                    }
                } else {
                    holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_red));
                    holder.txt_test_status.setText(Html.fromHtml("<u>" + "Subscribe Now" + "</u>"));
                }
            }
            // share app
            holder.shareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every exception from building or starting the share chooser is caught and
                    // dropped, so a failed share does nothing visible.
                    try {
                        // Plain-text share whose body is a recommendation line followed by the
                        // app's store page address, offered through a chooser.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        String app_url = "\nLet me recommend you this application\n\n";
                        app_url = app_url + "https://play.google.com/store/apps/details?id=" + "com.miverex.mulyaankan" + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                        mCtx.startActivity(Intent.createChooser(shareIntent, "choose one"));
                    } catch (Exception e) {
                    }
                }
            });
        // The handler branches on the label text itself, so each case string must match the text
        // set above exactly. Html.fromHtml drops the underline tags, so toString yields e.g. Start
        // Test.
        holder.layout_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a snackbar and never navigate.
                if (ConnectivityReceiver.isConnected()) {
                    switch (holder.txt_test_status.getText().toString()) {
                        case "Subscribe Now":
                            // Casts mCtx to Activity_Test_Tab to reach its fragment manager, so
                            // this branch throws ClassCastException if the adapter was built with
                            // any other context.
                            ActionBottomDialogFragment examDialogFragment = ActionBottomDialogFragment.newInstance();
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("EXAM_LIST", (Serializable) examModels);
                            bundle1.putString("examPosition", String.valueOf(examPosition));
                            Log.d("new_log", "examPosition: "+examPosition);
                            examDialogFragment.setArguments(bundle1);
                            examDialogFragment.show(((Activity_Test_Tab) mCtx).getSupportFragmentManager(), "ActionBottomDialog");
                            return;
                        case "Continue Test":
                            Bundle bundle2 = new Bundle();
                            Intent intent2 = new Intent(mCtx, StartSubjectiveTest.class);
                            // position is the index captured when this row was last bound;
                            // addItems and addItemsExam call notifyDataSetChanged, which rebinds
                            // rows with current indexes.
                            bundle2.putString("position",String.valueOf(position));
                            bundle2.putString("test_id",productList.get(position).getTest_id());
                            bundle2.putString(URLs.PAGE_NAME, "Tests");
                            bundle2.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                            bundle2.putString("examPosition", String.valueOf(examPosition));
                            bundle2.putSerializable("EXAM_LIST",(Serializable) examModels);
                            intent2.putExtras(bundle2);
                            mCtx.startActivity(intent2);

                            return;
                        // Start Test and Continue Test open the same screen with the same extras;
                        // only the status shown on the card differs.
                        case "Start Test":
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mCtx, StartSubjectiveTest.class);
                            bundle.putString("position",String.valueOf(position));
                            bundle.putString("test_id",productList.get(position).getTest_id());
                            bundle.putString(URLs.PAGE_NAME, "Tests");
                            bundle.putString("examPosition", String.valueOf(examPosition));
                            bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                            bundle.putSerializable("EXAM_LIST",(Serializable) examModels);
                            intent.putExtras(bundle);
                            mCtx.startActivity(intent);
                            return;
                        // View Result opens the result screen with the same set of extras as the
                        // test screens.
                        case "View Result":
                            Bundle bundle3 = new Bundle();
                            Intent intent3 = new Intent(mCtx, ViewResultSubjectiveTest.class);
                            bundle3.putString("position",String.valueOf(position));
                            bundle3.putString("test_id",productList.get(position).getTest_id());
                            bundle3.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                            bundle3.putString(URLs.PAGE_NAME, "Tests");
                            bundle3.putString("examPosition", String.valueOf(examPosition));
                            bundle3.putSerializable("EXAM_LIST", (Serializable) examModels);
                            intent3.putExtras(bundle3);
                            mCtx.startActivity(intent3);
                            return;
                        // Any other label, including a blank one left by an unmatched status,
                        // makes the tap a no-op.
                        default:
                            return;
                    }

                } else {
                    Snackbar.make(holder.layout_test, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new SessionManager is assigned for each created holder, and the field keeps only the
        // most recent one.
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_subject_list_adapter, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Caches the card's views once per holder so binding only sets text and listeners.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView test_name, test_duration, test_total, txt_test_status;
        LinearLayout layout_test;
        ImageView shareApp;

        public ProductViewHolder(View itemView) {
            super(itemView);

            test_name = itemView.findViewById(R.id.tx_test_name);
            test_duration = itemView.findViewById(R.id.tx_test_duration);
            test_total = itemView.findViewById(R.id.tx_test_total);
            layout_test = itemView.findViewById(R.id.layout_test);
            txt_test_status = itemView.findViewById(R.id.txt_test_status);
            shareApp = itemView.findViewById(R.id.shareApp);
        }
    }

    public void addItems(List<TestModel> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }
    /**
     * The position, exam id and timetable are stored for the next launch bundles; the full refresh
     * rebinds every card.
     */
    public void addItemsExam(List<ExamModel> examModels, int position, String exam_id, String exam_timetable) {
        this.examModels=examModels;
        this.examPosition=position;
        this.exam_id=exam_id;
        this.exam_timetable=exam_timetable;
        notifyDataSetChanged();
    }

    /**
     * Returns the TestModel row itself; throws IndexOutOfBoundsException for a position outside
     * the list.
     */
    public Object getItem(int pos) {
        return productList.get(pos);
    }

    /**
     * The position itself serves as the id.
     */
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type. Holders are pooled per type, so a holder is
        // reused only for its own position, and onCreateViewHolder runs once for each new
        // position.
        return position;
    }


    /**
     * Returns null, so the call in the constructor has no effect and callers of getFilter receive
     * no filter.
     */
    @Override
    public Filter getFilter() {
        return null;
    }
}
