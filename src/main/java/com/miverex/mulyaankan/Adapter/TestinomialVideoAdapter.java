/*
 * Lists video testimonials in a RecyclerView and starts a player when the play area of a row is
 * tapped. Each row shows the rating text, the name and, when a photo URL is present, a photo
 * loaded by Picasso. The tap handler puts the row's video value into an Intent extra named
 * "testimonial_video" and opens MyPlayerActivity through the adapter's context.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.icu.util.ValueIterator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.miverex.mulyaankan.Activity.MyPlayerActivity;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.testinomial_model;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class TestinomialVideoAdapter extends RecyclerView.Adapter<TestinomialVideoAdapter.ProductViewHolder> implements Filterable {
    Boolean isSelectedAll = false;
    ArrayList<String> arrayList = new ArrayList<>();
    String joined = "";
    ValueIterator valueIterator;
    SessionManager sessionManager;
    private Context mCtx;
    private List<testinomial_model> productList = new ArrayList<>();
    private List<testinomial_model> productList_item = null;
    private Fragment selectedFragmentNav;
    private LayoutInflater inflater;
    private List<testinomial_model> filteredData = null;

    /**
     * The adapter keeps the caller's list reference, and filteredData points at that same list.
     */
    public TestinomialVideoAdapter(Context mCtx, List<testinomial_model> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_testimonial_video, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Returns only the testimonial id of the row.
     */
    public Object getItem(int position) {
        return productList.get(position).getTestimonial_id();
    }


    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        holder.ratingBar.setText(productList.get(position).getTestimonial_rating());
        holder.person_name.setText(productList.get(position).getTestimonial_name());
        // An empty photo string skips the Picasso request entirely. Otherwise the placeholder
        // shows while the load is in progress.
        if (!productList.get(position).getTestimonial_photo().isEmpty()) {
            Picasso.with(mCtx).load(productList.get(position).getTestimonial_photo())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.upsc_icons_10)
                    .into(holder.img_testimonial);
        }
        // Each bind sets a new listener that replaces the previous one, so the handler always uses
        // the position of the current bind.
        holder.videoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, MyPlayerActivity.class);
                // The list is read at tap time at the index captured when the row was bound, so
                // the extra holds whatever video is at that index when tapped.
                intent.putExtra("testimonial_video", productList.get(position).getTestimonial_video());
                mCtx.startActivity(intent);
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type per position, so holders are never shared between positions.
        return position;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Caches the row's views. videoPlayLayout is the tappable area that onBindViewHolder wires up.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView ratingBar, person_name, person_vlog;
        ImageView img_testimonial;
        RelativeLayout videoPlayLayout;


        public ProductViewHolder(View itemView) {
            super(itemView);

            ratingBar = itemView.findViewById(R.id.ratingBar);
            person_name = itemView.findViewById(R.id.person_name);
            person_vlog = itemView.findViewById(R.id.person_vlog);
            img_testimonial = itemView.findViewById(R.id.img_testimonial);
            videoPlayLayout = itemView.findViewById(R.id.videoPlayLayout);


        }
    }


}
