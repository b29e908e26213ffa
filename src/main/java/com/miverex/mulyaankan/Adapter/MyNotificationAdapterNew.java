/*
 * Shows notifications as cards and sends a tap to the matching content screen. Binding a row loads
 * an optional image with Picasso and sets the header and description. It then builds a label from
 * the timestamp's reformatted date followed by its time part, passed through getFormatedDateTime.
 * A tap reads the row's type and exam fields and starts the videos, notes or tests activity. That
 * Bundle also carries the exam list set earlier through passExamList. setItems, addItems and clear
 * change the backing list and notify the RecyclerView.
 */
package com.miverex.mulyaankan.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Notification;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.OfferPromotionModel;
import com.miverex.mulyaankan.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public  class MyNotificationAdapterNew extends RecyclerView.Adapter<MyNotificationAdapterNew.ItemViewHolder> {
    /**
     * Backing list for the rows. setItems swaps in the caller's list object itself, so later
     * addItems and clear act on that same object.
     */
    private List<OfferPromotionModel> Items = new ArrayList<>();
    Context mContext;
    public static final int PERMISSION_WRITE = 0;
    SessionManager sessionManager;
    /**
     * Starts empty and is replaced by passExamList. Whatever list is held at the moment a row is
     * tapped is what gets sent as "EXAM_LIST".
     */
    List<ExamModel> mExamModelList = new ArrayList<>();

    String main_url,Status,Messages;

    public MyNotificationAdapterNew(Context mContext) {
        Items = new ArrayList<>();
        this.mContext=mContext;
    }

    public MyNotificationAdapterNew(List<OfferPromotionModel> items) {
        Items = items;

    }

    public void passExamList(List<ExamModel> mExamModelList) {
        this.mExamModelList = mExamModelList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView offerImage;
        TextView header_title,header_description,date;
        LinearLayout card_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            offerImage = (ImageView) itemView.findViewById(R.id.offer_img);
            header_title = (TextView) itemView.findViewById(R.id.offer_header);
            header_description = (TextView) itemView.findViewById(R.id.offer_description);
            date = (TextView) itemView.findViewById(R.id.offer_time);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }



    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item_view, parent, false);
        viewHolder = new ItemViewHolder(view);

        return (ItemViewHolder) viewHolder;

    }



    @Override
    public void onBindViewHolder( final ItemViewHolder holder, final int position) {

        OfferPromotionModel model = Items.get(position);

        // Runs on every bind. It checks READ_EXTERNAL_STORAGE and, when that is not granted,
        // requests it through the hosting Activity_Notification with request code
        // PERMISSION_WRITE.
        checkPermission();

        // The image view is hidden when the URL is null, empty or the literal text "null", so no
        // empty image slot is left in the card.
        if (Items.get(position).getN_image() == null || TextUtils.equals(Items.get(position).getN_image(), "null") || TextUtils.isEmpty(Items.get(position).getN_image())) {
            holder.offerImage.setVisibility(View.GONE);
        } else {
            holder.offerImage.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(Items.get(position).getN_image())
                    .into(holder.offerImage);
        }
        holder.header_title.setText(Items.get(position).getN_header());
        holder.header_description.setText(Items.get(position).getN_description());

        String s=Items.get(position).getN_timestamp();
        // Splitting on the space puts the time part in value[1]. A timestamp with no space would
        // leave only one element.
        String [] value=s.split(" ");

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormatDate = new SimpleDateFormat("dd-MMM-yyyy");
        String input = Items.get(position).getN_timestamp();
        Date dt = null;

        try {
            // DateFormat.parse(String) stops where the pattern ends and ignores the rest, so the
            // full timestamp yields only its date. That date is then printed as day, short month
            // name and year.
            dt = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String outputText = outputFormatDate.format(dt);


        // The time part is converted from 24-hour to 12-hour form; for example, "14:05:00" becomes
        // "02:05 PM" in an English locale.
        holder.date.setText(outputText+" "+getFormatedDateTime(value[1],
                "HH:mm:ss", "hh:mm a"));


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("my_new_key", "CkeckMyList: "+Items.get(position).getN_type());
                // For a row whose exam id is "0", the tap returns before any screen is started.
                if(Items.get(position).getN_exam_id().equals("0") & Items.get(position).getN_exam_id()!=null)

                return;
                Bundle bundle=new Bundle();
                // Type "1" opens videos, "2" notes and "3" tests; any other type makes the tap do
                // nothing. The "examPosition" sent in each case is this row's position in the
                // notification list, written as text.
                switch (Items.get(position).getN_type()) {
                    case "1":
                        Intent intent=new Intent(mContext, Activity_Videos.class);
                        bundle.putString(URLs.EXAM_ID, Items.get(position).getN_exam_id());
                        bundle.putString("examPosition",String.valueOf(position));
                        bundle.putSerializable("EXAM_LIST", (Serializable) mExamModelList);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        break;

                    case "3":

                        // The tests branch is the only one that also passes the exam name and
                        // timetable taken from the notification.
                        bundle.putString(URLs.PAGE_NAME,"Tests");
                        bundle.putString(URLs.EXAM_ID, Items.get(position).getN_exam_id());
                        bundle.putString("examPosition",String.valueOf(position));
                        bundle.putString(URLs.EXAM_NAME, Items.get(position).getExam_name());
                        bundle.putString(URLs.EXAM_TIMETABLE, Items.get(position).getExam_timetable());
                        bundle.putSerializable("EXAM_LIST", (Serializable) mExamModelList);
                        Intent intent2=new Intent(mContext, Activity_Test_Tab.class);
                        intent2.putExtras(bundle);
                        mContext.startActivity(intent2);

                        break;

                    case "2":
                        bundle.putString(URLs.PAGE_NAME, "Notes");

                        bundle.putString(URLs.EXAM_ID,Items.get(position).getN_exam_id());

                        bundle.putString("examPosition",String.valueOf(position));
                        bundle.putSerializable("EXAM_LIST",(Serializable) mExamModelList);
                        Intent intent3=new Intent(mContext, Activity_Notes.class);
                        intent3.putExtras(bundle);
                        mContext.startActivity(intent3);

                        break;
                }

            }
        });
    }
    /**
     * Reformats a date or time string from one SimpleDateFormat pattern to another, both in the
     * device's default locale. The method is static, so code outside the adapter can call it.
     */
    public static String getFormatedDateTime(String dateStr, String strInputFormat, String strOutputFormat) {

        String formattedDate = dateStr;
        DateFormat inputFormat = new SimpleDateFormat(strInputFormat, Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat(strOutputFormat, Locale.getDefault());
        Date date = null;
        try {
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            // unparsable input is returned unchanged
        }
        if (date != null) {
            formattedDate = outputFormat.format(date);
        }
        return formattedDate;
    }
    @Override
    public int getItemCount() {
        return Items.size();
    }


    public void setItems(List<OfferPromotionModel> items) {
        // The list reference is replaced, not copied, and notifyDataSetChanged redraws every row.
        Items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<OfferPromotionModel> items) {
        // Appends rather than replaces, and then redraws the whole list instead of only the new
        // range.
        Items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        // The size is read before clearing because notifyItemRangeRemoved needs the old count.
        // After clear() it would be zero, and no removal would be reported.
        int count = Items.size();
        Items.clear();
        notifyItemRangeRemoved( 0, count );
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever rows before it are added or
        // removed.
        return position;
    }
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission((Activity_Notification) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity_Notification) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE );
            return false;
        } else {

            return true;
        }
    }
}
