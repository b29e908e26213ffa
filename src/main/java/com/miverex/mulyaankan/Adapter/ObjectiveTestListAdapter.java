/*
 * Shows the tests of one exam as rows, each with its name, duration, total marks and a status
 * label that is also the way into that test. addItems supplies the test rows, and addItemsExam
 * supplies the exam list, exam position and timetable that every row forwards. onBindViewHolder
 * picks the label from the test's status, subscription and active-status strings. The row's click
 * handler then switches on that same label text. So the label strings set in binding must match
 * the case strings in the click handler exactly. Every action needs a connection; offline taps
 * only show a Snackbar.
 */
package com.miverex.mulyaankan.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.icu.util.ValueIterator;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Activity.ViewResultDialog;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.StartTestActivityNew;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectiveTestListAdapter extends RecyclerView.Adapter<ObjectiveTestListAdapter.ProductViewHolder> implements Filterable {
    String exam_timetable;
    Boolean isSelectedAll = false;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * exam_id, examPosition and exam_timetable keep the values from the latest addItemsExam call;
     * examPosition stays 0 until then.
     */
    String exam_id = "";
    int examPosition;
    ValueIterator valueIterator;
    SessionManager sessionManager;

    private List<TestModel> productList = new ArrayList<>();
    private List<ExamModel> examModels = new ArrayList<>();
    private List<TestModel> productList_item = null;
    private List<TestModel> filteredData = null;
    private LayoutInflater inflater;
    private Context mCtx;
    public ObjectiveTestListAdapter(Context mCtx) {
        this.mCtx = mCtx;
        this.productList = new ArrayList<>();
        this.examModels = new ArrayList<>();
        // getFragmentPage is not yet set when the constructor runs, so this assigns the field its
        // own default null.
        this.getFragmentPage = getFragmentPage;
        // filteredData starts as the same list object as productList.
        this.filteredData = productList;
        this.inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();

    }

    String getFragmentPage;

    private Fragment selectedFragmentNav;


    @Override

    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is built from the item_subject_list_adapter row layout, inflated without
        // attaching so that RecyclerView can add it itself.
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_subject_list_adapter, parent, false);
        return new ProductViewHolder(view);
    }


    public Object getItem(int location) {
        // Indexes the current test list directly, so a location outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return productList.get(location);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.test_name.setText(productList.get(position).getTest_name());
        holder.test_duration.setText(productList.get(position).getTest_time());
        holder.test_total.setText(productList.get(position).getTest_marks());
        // A test_status of "0" shows the active-status label whatever the subscription is; any
        // other status needs subscription "1", or the row reads Subscribe Now. For example, status
        // "1" with subscription "0" gives the red Subscribe Now label.
        if (productList.get(position).getTest_status().equals("0")) {
            // Active status "0", "1" and "2" map to Start, Continue and View Result. Any other
            // value leaves the label as the row layout or the recycled holder last had it.
            switch (productList.get(position).getTest_active_status()) {
                case "0":
                    holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_green1));
                    // The underline is only a span, so getText().toString() in the click handler
                    // returns plain "Start Test" and matches the case label.
                    holder.txt_test_status.setText(Html.fromHtml("<u>Start Test</u>"));
                    break;
                case "1":
                    holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_orange));
                    holder.txt_test_status.setText(Html.fromHtml("<u>Continue Test</u>"));
                    break;
                case "2":
                    holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_blue));
                    holder.txt_test_status.setText(Html.fromHtml("<u>View Result</u>"));
                    break;
            }
        } else {
            if (productList.get(position).getTest_subscription().equals("1")) {
                switch (productList.get(position).getTest_active_status()) {
                    case "0":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_green1));
                        holder.txt_test_status.setText(Html.fromHtml("<u>Start Test</u>"));
                        break;
                    case "1":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_orange));
                        holder.txt_test_status.setText(Html.fromHtml("<u>Continue Test</u>"));
                        break;
                    case "2":
                        holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_blue));
                        holder.txt_test_status.setText(Html.fromHtml("<u>View Result</u>"));
                        break;
                }
            } else {
                holder.txt_test_status.setTextColor(mCtx.getResources().getColor(R.color.col_red));
                holder.txt_test_status.setText(Html.fromHtml("<u>Subscribe Now</u>"));
            }
        }
        // Sharing sends a plain-text message with the store link through the system chooser; any
        // exception while launching it is swallowed.
        holder.shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.miverex.mulyaankan" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    mCtx.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        holder.layout_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the connectivity check guards the taps; when it reports no connection, no
                // dialog or screen is opened.
                if (ConnectivityReceiver.isConnected()) {
                    // Dispatch uses the label shown on this holder rather than re-reading the
                    // model, so it follows whatever onBindViewHolder last set.
                    switch (holder.txt_test_status.getText().toString()) {

                        case "Start Test":
                            final Dialog dialog = new Dialog(mCtx);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Because the dialog can't be cancelled, only the Ok and Back buttons
                            // close it.
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.my_dialog_test);
                            TextView btnOk = dialog.findViewById(R.id.buttonOk);
                            TextView buttonBack = dialog.findViewById(R.id.buttonBack);


                            TextView tot_que = dialog.findViewById(R.id.tot_que);
                            TextView tot_min = dialog.findViewById(R.id.tot_min);

                            TextView tot_marks = dialog.findViewById(R.id.tot_marks);
                            tot_marks.setText(productList.get(position).getTest_marks());

                            tot_que.setText(productList.get(position).getQuestion_cnt());

                            // Strips a four-zero decimal suffix from the minutes, for example
                            // "30.0000" becomes "30"; a value with other decimals is shown as it
                            // is.
                            tot_min.setText(productList.get(position).getTime_in_minute().replace(".0000", ""));


                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is dismissed before the test screen starts so
                                    // that it is not left showing over the adapter's context.
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    Intent intent1 = new Intent(mCtx, StartTestActivityNew.class);
                                    // position is the value captured when this row was bound, so
                                    // the index refers to productList as it was at bind time.
                                    bundle.putString("position", String.valueOf(position));
                                    bundle.putString("test_id", productList.get(position).getTest_id());
                                    bundle.putString(URLs.PAGE_NAME, "Tests");
                                    bundle.putString("examPosition", String.valueOf(examPosition));
                                    bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                                    // The cast requires the list stored by addItemsExam to
                                    // implement Serializable, as ArrayList does; another List type
                                    // throws ClassCastException here.
                                    bundle.putSerializable("EXAM_LIST", (Serializable) examModels);
                                    intent1.putExtras(bundle);
                                    mCtx.startActivity(intent1);
                                }
                            });
                            buttonBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;

                        // Continue Test skips the confirmation dialog but sends the same extras to
                        // the same screen as Start Test.
                        case "Continue Test":
                            Bundle bundle = new Bundle();
                            Intent intent1 = new Intent(mCtx, StartTestActivityNew.class);
                            bundle.putString("position", String.valueOf(position));
                            bundle.putString("test_id", productList.get(position).getTest_id());
                            bundle.putString(URLs.PAGE_NAME, "Tests");
                            bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                            bundle.putString("examPosition", String.valueOf(examPosition));
                            bundle.putSerializable("EXAM_LIST", (Serializable) examModels);
                            intent1.putExtras(bundle);
                            mCtx.startActivity(intent1);
                            break;
                        // View Result sends the same keys as the test screen, but to
                        // ViewResultDialog.
                        case "View Result":
                            bundle = new Bundle();
                            intent1 = new Intent(mCtx, ViewResultDialog.class);
                            bundle.putString("position", String.valueOf(position));
                            bundle.putString("test_id", productList.get(position).getTest_id());
                            bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                            bundle.putString(URLs.PAGE_NAME, "Tests");
                            bundle.putString("examPosition", String.valueOf(examPosition));
                            bundle.putSerializable("EXAM_LIST", (Serializable) examModels);
                            intent1.putExtras(bundle);
                            mCtx.startActivity(intent1);
                            break;
                        case "Subscribe Now":
                            ActionBottomDialogFragment subscribeDialog =
                                    ActionBottomDialogFragment.newInstance();
                            Bundle arg = new Bundle();
                            arg.putSerializable("EXAM_LIST", (Serializable) examModels);
                            arg.putString("examPosition", String.valueOf(examPosition));
                            subscribeDialog.setArguments(arg);
                            // This path requires the adapter's context to be an Activity_Test_Tab;
                            // with any other context the cast throws ClassCastException.
                            subscribeDialog.show(((Activity_Test_Tab) mCtx).getSupportFragmentManager(),
                                    "ActionBottomDialog");
                            break;
                    }
                } else {
                    Snackbar.make(holder.layout_test, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    public void addItems(List<TestModel> items) {
        // The caller's list is kept by reference, so later changes to it appear on the next
        // rebind.
        this.productList = items;
        notifyDataSetChanged();
    }



    public void addItemsExam(List<ExamModel> items, int examPosition, String exam_id, String exam_timetable) {
        // The exam list, position, id and timetable are kept here only so that row clicks can pass
        // them on; rebinding refreshes nothing visible from them.
        this.examModels = items;
        this.examPosition = examPosition;
        this.exam_id = exam_id;
        this.exam_timetable = exam_timetable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the stable id.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // only reuses a holder for the same position.
        return i;
    }

    /**
     * Caches the row's views once per holder so that binding doesn't repeat findViewById.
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




}
