/*
 * Shows the user's exams as cards with image, English and Marathi names, exam type, reformatted
 * subscription period and price. Tapping a card with a nonzero exam id opens a dialog whose
 * videos, notes and test tiles appear only when the exam's matching flag is "1". Each tile
 * launches its screen with the currently shown list and the tapped position. An exam id of "0"
 * opens the home screen instead. A Filter matches search text case-insensitively against names and
 * exam type and replaces the shown list with the matches. Searches always run against the list
 * given to the constructor, so a later search or an empty one starts from all exams again.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.icu.util.ValueIterator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ProductViewHolder> implements Filterable {

    private Context mCtx;
    /**
     * List currently displayed; publishResults replaces this reference with each filter result.
     */
    private List<ExamModel> productList = new ArrayList<>();
    private List<ExamModel> productList_item = null;
    /**
     * Keeps the constructor's full list; every search scans it, so clearing the search restores
     * all exams.
     */
    private List<ExamModel> filteredData = null;
    private LayoutInflater inflater;
    SessionManager sessionManager;
    ValueIterator valueIterator;
    private Fragment selectedFragmentNav;
    String getFragmentPage;
    /**
     * Created once, lazily, by getFilter and reused for every search.
     */
    ValueFilter valueFilter;
    Boolean isSelectedAll = false;
    ArrayList<String> arrayList = new ArrayList<>();
    String joined = "";

    /**
     * productList must be non-null, since getItemCount and the filter read its size. getFilter is
     * called here so the filter exists before any search.
     */
    public SubscriptionAdapter(Context mCtx, List<ExamModel> productList, String getFragmentPage) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.getFragmentPage = getFragmentPage;
        this.filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // Loads the exam image, scales it with fit and centerCrop to the view's size, and shows
        // the sample drawable until loading finishes.
        Picasso.with(mCtx)
                .load(productList.get(position).getExam_image())
                .fit().centerCrop().placeholder(R.drawable.sample_exam_img)
                .into(holder.exam_img);
        // Two-line title: English name, then the Marathi name in parentheses. A null Marathi name
        // prints as the text null through string concatenation.
        holder.tx_Et_name.setText(productList.get(position).getExam_name() + "\n( "+ productList.get(position).getExam_name_marathi() + " )" );
        holder.tx_exam_name.setText(productList.get(position).getET_name());
        // Registration and end dates are converted from the year-month-day pattern to
        // day-month-year for display as a range.
        String Reg_Date = URLs.changeDateFormat("yyyy-MM-dd", "dd-MM-yyyy", productList.get(position).getUE_reg_date());
        String Expiry_Date =  URLs.changeDateFormat("yyyy-MM-dd", "dd-MM-yyyy", productList.get(position).getUE_end_date());
        holder.tx_exam_period.setText(Reg_Date+" to "+Expiry_Date);
        holder.tx_exam_price.setText("Rs. " + productList.get(position).getUE_price());
        holder.examLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Exam id "0" skips the dialog and opens the home screen; every other id opens the
               // section chooser.
               if(!productList.get(position).getExam_id().equals("0")){
                   Dialog dialog = new Dialog(mCtx);
                   dialog.setContentView(R.layout.custom_subscription_layout);
                   // The window size is set after setContentView and before show so the dialog
                   // spans the full screen width.
                   dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                   FrameLayout videosLayout = (FrameLayout) dialog.findViewById(R.id.videosFrame);
                   ImageView rejectView = (ImageView) dialog.findViewById(R.id.reject);
                   FrameLayout testLayout = (FrameLayout) dialog.findViewById(R.id.testFrame);
                   FrameLayout notesLayout = (FrameLayout) dialog.findViewById(R.id.notesFrame);
                   // Each tile is shown only when its flag is exactly "1"; any other value hides
                   // it, and a null flag throws NullPointerException.
                   if(productList.get(position).getVideo().equals("1")){
                       videosLayout.setVisibility(View.VISIBLE);
                   }else{
                       videosLayout.setVisibility(View.GONE);
                   }
                   if(productList.get(position).getNotes().equals("1")){
                       notesLayout.setVisibility(View.VISIBLE);
                   }else{
                       notesLayout.setVisibility(View.GONE);
                   }
                   if(productList.get(position).getTest().equals("1")){
                       testLayout.setVisibility(View.VISIBLE);
                   }else{
                       testLayout.setVisibility(View.GONE);
                   }
                   rejectView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           dialog.dismiss();
                       }
                   });
                   // Passes the shown list together with the position inside that same list, so
                   // the receiver indexes the right exam even after filtering.
                   videosLayout.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Bundle bundle = new Bundle();
                           bundle.putSerializable("EXAM_LIST", (Serializable) productList);
                           bundle.putString("examPosition", String.valueOf(position));
                           Toast.makeText(mCtx, "val of position"+String.valueOf(position), Toast.LENGTH_SHORT).show();
                           Log.d("TAG", "value: "+position);
                           Intent intent = new Intent(mCtx, Activity_Videos.class);
                           intent.putExtras(bundle);
                           mCtx.startActivity(intent);
                           dialog.dismiss();
                       }
                   });
                   // Opens the test tabs with page name, exam id, name and the exam list. Unlike
                   // the videos tile, it leaves the dialog open behind the new screen.
                   testLayout.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Bundle bundle1 = new Bundle();
                           bundle1.putString(URLs.PAGE_NAME, getFragmentPage);
                           bundle1.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                           bundle1.putString("examPosition", String.valueOf(position));
                           bundle1.putString("Exam_Name", productList.get(position).getExam_name());
                           bundle1.putSerializable("EXAM_LIST", (Serializable) productList);
                           Intent intent = new Intent(mCtx, Activity_Test_Tab.class);
                           intent.putExtras(bundle1);
                           mCtx.startActivity(intent);
                       }
                   });
                   // Opens notes with the same page name, exam id, position and list extras as the
                   // test tile, again without dismissing the dialog.
                   notesLayout.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Bundle bundle = new Bundle();
                           Intent intent = new Intent(mCtx, Activity_Notes.class);
                           bundle.putString(URLs.PAGE_NAME, getFragmentPage);
                           bundle.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                           bundle.putString("examPosition", String.valueOf(position));
                           bundle.putSerializable("EXAM_LIST", (Serializable) productList);
                           intent.putExtras(bundle);
                           mCtx.startActivity(intent);
                       }
                   });
                   dialog.show();
               } else {
                   Intent viewMyExamIntent = new Intent(mCtx, Activity_Home.class);
                   mCtx.startActivity(viewMyExamIntent);
               }
            }
        });
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new SessionManager is assigned for each created holder, and the field keeps only the
        // latest one.
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_subscription, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tx_Et_name, tx_exam_name, tx_exam_period, tx_exam_price, tx_exam_view_details;
        ImageView exam_img;
        LinearLayout examLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            exam_img = itemView.findViewById(R.id.exam_img);
            tx_Et_name = itemView.findViewById(R.id.tx_Et_name);
            tx_exam_name = itemView.findViewById(R.id.tx_exam_name);
            tx_exam_period = itemView.findViewById(R.id.tx_exam_period);
            tx_exam_price = itemView.findViewById(R.id.tx_exam_price);
            examLayout = itemView.findViewById(R.id.exam_layout);
        }
    }

    /**
     * Returns the exam's order number, not the ExamModel.
     */
    public Object getItem(int pos) {
        return productList.get(pos).getUE_order_no();
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * One view type per position, so each new position gets its own holder and holders are reused
     * only for their own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds the filter on first use and returns the same instance afterwards.
     */
    @Override
    public Filter getFilter() {
        try {
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return valueFilter;
    }

    /**
     * The search runs in performFiltering and publishResults applies the outcome to the list.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the full original list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ExamModel> filterList = new ArrayList<ExamModel>();
                for (int i = 0; i < filteredData.size(); i++) {
                    // Match is a case-insensitive substring test on English name, Marathi name or
                    // exam type. For example, mat becomes MAT and matches Mathematics through
                    // MATHEMATICS. A null field throws NullPointerException.
                    if (filteredData.get(i).getExam_name().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                            filteredData.get(i).getExam_name_marathi().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                            filteredData.get(i).getET_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        ExamModel cm = filteredData.get(i);
                        filterList.add(cm);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
                // An empty result keeps the empty list as the new display and also shows a warning
                // toast.
                if (filterList.size() == 0) {
                    FancyToast.makeText(mCtx, "No Exam Found", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }

            } else {
                // With no constraint, the original list object itself is returned, not a copy.
                results.count = filteredData.size();
                results.values = filteredData;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast requires results.values to be an ArrayList. Filtered results always are,
            // but the unfiltered branch returns the constructor's list, so that list must be an
            // ArrayList too.
            productList = (ArrayList<ExamModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
