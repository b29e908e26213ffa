/*
 * Shows an exam's videos, marking each row with its priority and lock state. A tap opens either
 * the online player or the locked-video screen, passing the full exam and video context. The list
 * starts empty and is filled by addItems; addItems1 supplies the exam name, position and page name
 * that rows show and pass on. videosList holds what is displayed, while filteredData keeps the
 * last list given to addItems; ValueFilter searches filteredData and replaces videosList with the
 * matches.
 */
package com.miverex.mulyaankan.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;
import com.miverex.mulyaankan.Activity.Lock_Video_Activity;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ProductViewHolder> implements Filterable {
    private Context context;

    /**
     * The rows currently displayed. addItems replaces this list, and so does each filter result.
     */
    private List<VideoModel> videosList = new ArrayList<>();
    /**
     * The source list for filtering. It only changes in addItems, so a search always runs over the
     * full list rather than the previous result.
     */
    private List<VideoModel> filteredData = new ArrayList<>();
    private LayoutInflater inflater;
    private ValueFilter valueFilter;
    /**
     * exam_name and page_name come from addItems1 and stay null until it is called. mVideoName
     * names the row to hide.
     */
    private String exam_name, page_name, mVideoName;
    private String exam_position;

    private ArrayList<ExamModel> examList;

    /**
     * The adapter starts with an empty list, so it shows nothing until addItems is called.
     * getFilter is called here to create the single ValueFilter up front.
     */
    public VideoAdapter(Context context, String videoName) {
        this.context = context;
        this.videosList = new ArrayList<>();
        this.filteredData = videosList;
        this.mVideoName = videoName;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_video, parent, false);
        return new ProductViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, final int position) {
        holder.tvVideoTitle.setText(videosList.get(position).getVideoName());
        holder.tv_video_prop.setText(exam_name);

        // This compares getVideo_name, which is a different getter from the one used for the
        // title. A match hides the whole tappable row layout.
        if (videosList.get(position).getVideo_name().equals(mVideoName)) {
            holder.rLinear.setVisibility(View.GONE);
        }

        // The lock icon follows the same test as the click branch. Status "0" means no lock;
        // otherwise subscription "0" shows the lock; anything else hides it. For example, status
        // "1" with subscription "0" shows the lock, and a tap opens Lock_Video_Activity.
        if (videosList.get(position).getVideo_status().equals("0")) {
            holder.videoLock.setVisibility(View.GONE);
        } else if (videosList.get(position).getVideo_subscription().equals("0")) {
            holder.videoLock.setVisibility(View.VISIBLE);
        } else {
            holder.videoLock.setVisibility(View.GONE);
        }

        // Priority "0" shows green "Less Important" and "1" shows orange "Important". Any other
        // value, such as "2" or an empty string, falls through to red "Very Important".
        if (videosList.get(position).getVideo_priority().equals("0")) {
            holder.tvVideoUrl.setText("Priority : Less Important");
            holder.tvVideoUrl.setTextColor(context.getResources().getColor(R.color.col_green));
        } else if (videosList.get(position).getVideo_priority().equals("1")) {
            holder.tvVideoUrl.setText("Priority : Important");
            holder.tvVideoUrl.setTextColor(context.getResources().getColor(R.color.col_orange));
        } else {
            holder.tvVideoUrl.setText("Priority : Very Important");
            holder.tvVideoUrl.setTextColor(context.getResources().getColor(R.color.col_red1));
        }

        // This block runs after the priority block, so for a row with no URL, "Video will be
        // Available Soon" replaces the priority text and the row is disabled.
        if (videosList.get(position).getVideoUrl() == null || videosList.get(position).getVideoUrl().equals("")) {
            holder.video_img.setImageDrawable(context.getResources().getDrawable(R.drawable.video_image_no_data));
            holder.tvVideoDuration.setVisibility(View.GONE);
            holder.rLinear.setEnabled(false);
            holder.tvVideoUrl.setText("Video will be Available Soon");
            holder.tvVideoUrl.setTextColor(context.getResources().getColor(R.color.col_orange));
        } else {
            holder.tvVideoDuration.setVisibility(View.VISIBLE);
            holder.rLinear.setEnabled(true);
            if (!videosList.get(position).getVideo_image().isEmpty()) {
                Picasso.with(context).load(videosList.get(position).getVideo_image())
                        .fit()
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.video_placeholder))
                        .into(holder.video_img);
            }
        }


        // Because the duration is a String, String.valueOf turns a null duration into the text
        // "null" instead of throwing.
        holder.tvVideoDuration.setText(String.valueOf(videosList.get(position).getVideoDuration()));

        holder.rLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens while the device is offline; a Snackbar anchored to the row
                // reports it instead.
                if (ConnectivityReceiver.isConnected()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_id", videosList.get(position).getVideoId());
                    bundle.putString("video_name", videosList.get(position).getVideoName());
                    bundle.putString("video_url", videosList.get(position).getVideoUrl());
                    bundle.putString("video_duration", videosList.get(position).getVideoDuration());
                    bundle.putString("Exam_Name", exam_name);
                    bundle.putString("page_name", page_name);
                    // position is the index at bind time, captured through the final parameter.
                    bundle.putInt("position", position);

                    Intent intent;
                    // This is the same three-way test as the lock icon, so a row showing the lock
                    // opens Lock_Video_Activity and every other row opens OnlinePlayerActivity.
                    if (videosList.get(position).getVideo_status().equals("0")) {
                        intent = new Intent(context, OnlinePlayerActivity.class);
                    } else if (videosList.get(position).getVideo_subscription().equals("0")) {
                        intent = new Intent(context, Lock_Video_Activity.class);
                    } else {
                        intent = new Intent(context, OnlinePlayerActivity.class);
                    }

                    bundle.putSerializable("EXAM_LIST", examList);
                    // exam_position is a String, so it is stored as a Serializable string under
                    // "examPosition", not as an int.
                    bundle.putSerializable("examPosition", exam_position);
                    // Sends the list currently shown, which after a search is the filtered subset,
                    // so "position" indexes into that subset.
                    bundle.putSerializable("video_list", (Serializable) videosList);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Snackbar.make(holder.rLinear, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });
    }

    public VideoModel getItem(int position) {
        return videosList.get(position);
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoTitle, tv_video_prop;
        TextView tvVideoUrl;
        TextView tvVideoDuration;
        View vw_priority;
        ImageView video_img, videoLock;
        LinearLayout rLinear;
        RelativeLayout relativeLayout;


        public ProductViewHolder(View itemView) {
            super(itemView);

            tvVideoTitle = itemView.findViewById(R.id.tv_video_title);
            tvVideoUrl = itemView.findViewById(R.id.tv_video_url);
            videoLock = itemView.findViewById(R.id.video_lock);
            tvVideoDuration = itemView.findViewById(R.id.video_duration);
            video_img = itemView.findViewById(R.id.video_img);
            vw_priority = itemView.findViewById(R.id.vw_priority);
            tv_video_prop = itemView.findViewById(R.id.tv_video_prop);
            rLinear = itemView.findViewById(R.id.linear);

            // Player area height is two thirds of the screen width
            relativeLayout = itemView.findViewById(R.id.video_player_main_layout);
            // Uses the system display metrics, so the height depends on the full screen width. For
            // example, a width of 1080 px gives round(712.8) = 713 px.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = (int) Math.round(displayWidth * 0.66);
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            // The params object is the one the view already holds, so changing its height in place
            // takes effect at the next layout pass without calling setLayoutParams.
            params.height = displayHeight;
        }
    }


    /**
     * Both videosList and filteredData point at mList itself, so a later search starts from this
     * full list.
     */
    public void addItems(List<VideoModel> mList, ArrayList<ExamModel> examList) {
        videosList = mList;
        this.examList = examList;
        this.filteredData = videosList;
        notifyDataSetChanged();
    }

    /**
     * Row text and click extras read these fields at bind time and tap time. notifyDataSetChanged
     * rebinds the rows so the new exam name appears.
     */
    public void addItems1(String exam_name, String exam_position, String page_name) {
        this.exam_name = exam_name;
        this.page_name = page_name;
        this.exam_position = exam_position;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows change only when they are next bound.
     */
    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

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

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A match is a case-insensitive substring test on the video name or the priority
            // filter text. For example, "imp" matches the name "Important topics" because both are
            // upper-cased before contains.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<VideoModel> filterList = new ArrayList<>();
                for (int i = 0; i < filteredData.size(); i++) {
                    if ((filteredData.get(i).getVideoName().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) || filteredData.get(i)
                            .getVideo_priority_filter().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new VideoModel, so the
                        // filtered list shares no instances with filteredData. The copies carry
                        // only the fields set below.
                        VideoModel model = new VideoModel();
                        model.setVideoId(filteredData.get(i).getVideoId());
                        model.setVideoName(filteredData.get(i).getVideoName());
                        model.setVideoUrl(filteredData.get(i).getVideoUrl());
                        model.setVideo_like_cnt(filteredData.get(i).getVideo_like_cnt());
                        model.setVideo_dislike_cnt(filteredData.get(i).getVideo_dislike_cnt());
                        model.setVideo_favourite(filteredData.get(i).getVideo_favourite());
                        model.setVideoDuration(filteredData.get(i).getVideoDuration());
                        model.setVideo_status(filteredData.get(i).getVideo_status());
                        model.setVideo_image(filteredData.get(i).getVideo_image());
                        model.setVideo_views(filteredData.get(i).getVideo_views());
                        model.setVideo_priority(filteredData.get(i).getVideo_priority());
                        model.setVideo_subscription(filteredData.get(i).getVideo_subscription());
                        model.setVS_Status(filteredData.get(i).getVS_Status());
                        model.setVideo_priority_filter(filteredData.get(i).getVideo_priority_filter());
                        filterList.add(model);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
                // An empty match list is still published, so the list goes blank, and a warning
                // toast reports it.
                if (filterList.size() == 0) {
                    FancyToast.makeText(context, "No Video Found", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
            } else {
                // A null or empty query returns filteredData itself, which restores the full list.
                results.count = filteredData.size();
                results.values = filteredData;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the displayed list; filteredData stays untouched as the search source.
            videosList = (ArrayList<VideoModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
