/*
 * Shows a list of QueryModel doubts in a RecyclerView, one item_my_doubt card per entry. The
 * constructor keeps the caller's list and a LayoutInflater. onCreateViewHolder inflates a card,
 * and ProductViewHolder looks up its views once. onBindViewHolder then fills those views from the
 * list entry at the given position. getItemCount, getItem and binding all read productList
 * directly, so the caller's list is the data source, and changes to it appear only after the
 * adapter is notified.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.icu.util.ValueIterator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.QueryModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class DoubtAdapter extends RecyclerView.Adapter<DoubtAdapter.ProductViewHolder> {
    private Fragment selectedFragmentNav;
    SessionManager sessionManager;
    /**
     * The constructor replaces this empty list with the caller's list. It keeps that list by
     * reference, not as a copy.
     */
    private List<QueryModel> productList = new ArrayList<>();
    private List<QueryModel> productList_item = null;
    private  List<QueryModel> filteredData = null;

    private Context mCtx;
    private LayoutInflater inflater;

    ValueIterator valueIterator;

    Boolean isSelectedAll = false;


    ArrayList<String> arrayList = new ArrayList<>();
    String joined ="";

    public DoubtAdapter(Context mCtx, List<QueryModel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
        // filteredData points at the same list object as productList, so both fields see the same
        // entries and changes.
        filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        // A new SessionManager is built each time a holder is created and stored in the shared
        // field, so the field holds the one from the latest creation.
        sessionManager=new SessionManager(mCtx);
        View view = layoutInflater.inflate(R.layout.item_my_doubt, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Returns the entry's query id rather than the model itself. An index outside 0 to size minus
     * 1 throws IndexOutOfBoundsException from List.get.
     */
    public Object getItem(int arg0) {
        return productList.get(arg0).getQuery_id();

    }


    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        holder.tvExamName.setText( productList.get(position).getExam_name());
        holder.tvSubject.setText( productList.get(position).getSubject_name());

        /*   0-Pending,1-Processing,2-Resolved   */
        if(productList.get(position).getQuery_status().equals("0")){
            // The three branches map status strings to a label and colour. A status other than
            // "0", "1" or "2" matches none of them, so tvStatus keeps whatever text and colour it
            // already had.
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setTextColor(mCtx.getResources().getColor(R.color.col_red));
        }else if(productList.get(position).getQuery_status().equals("1")){
            holder.tvStatus.setText("Processing");
            holder.tvStatus.setTextColor(mCtx.getResources().getColor(R.color.primaryColor));
        } else if(productList.get(position).getQuery_status().equals("2")){
            holder.tvStatus.setText("Resolved");
            holder.tvStatus.setTextColor(mCtx.getResources().getColor(R.color.col_green1));
        }
        holder.tvVideoName.setText( productList.get(position).getVideo_name());
        holder.tvExamDetails.setText( productList.get(position).getQuery_note());

        // Tapping the show-more link reveals detailsLayout and hides the link itself. Nothing here
        // collapses the details again, so the expansion stays for that view.
        holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.tvShowMore.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids follow list positions rather than identifying a
        // particular query.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position reports a view type equal to the position itself.
        return position;
    }

    /**
     * Finds the card's views once in the constructor, so binding can set them without searching
     * the view tree again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;
        TextView tvExamName,tvSubject,tvStatus,tvShowMore,tvVideoName,tvExamDetails;


        public ProductViewHolder(View itemView) {
            super(itemView);
            detailsLayout =  itemView.findViewById(R.id.detailsLayout);
            tvExamName =  itemView.findViewById(R.id.tvExamName);
            tvSubject =  itemView.findViewById(R.id.tvSubject);
            tvStatus =  itemView.findViewById(R.id.tvStatus);
            tvShowMore =  itemView.findViewById(R.id.tvShowMore);
            tvVideoName =  itemView.findViewById(R.id.tvVideoName);
            tvExamDetails =  itemView.findViewById(R.id.tvExamDetails);

        }
    }
}
