/*
 * Draws the question palette for the test screen, one numbered button per question. Each button's
 * color comes from its state: purple when bookmarked, else green when flagged, else gray, with the
 * current question always orange on top. A tap makes that question current, asks the hosting
 * StartTestActivityNew to show it and redraws. The activity can also move the highlight through
 * setUpdate and replace the list through resetData.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Fragment.StartTestActivityNew;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapterNew extends RecyclerView.Adapter<QuestionListAdapterNew.ViewHolder> {

    private List<Item> queList = new ArrayList<>();
    Context mContext;


    public QuestionListAdapterNew(List<Item> questionGuideLineModels, Context context) {
        this.mContext = context;
        this.queList = questionGuideLineModels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView que_no;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            que_no = itemView.findViewById(R.id.que_no);
        }
    }

    @NonNull
    @Override
    public QuestionListAdapterNew.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.question_item_number, viewGroup, false);
        return new QuestionListAdapterNew.ViewHolder(view);
    }

    /**
     * currentPositiom starts at 0, so the first question is orange on first display.
     */
    int currentPositiom = 0;

    @Override
    public void onBindViewHolder(@NonNull final QuestionListAdapterNew.ViewHolder viewHolder, final int position) {
        viewHolder.que_no.setText(queList.get(position).getQuestionNo());

        // Bookmark is checked before flag, so a question that is both shows purple. Both getters
        // must return non-null strings, because equalsIgnoreCase is called on them.
        if (queList.get(position).getQuestion_bookmark().equalsIgnoreCase("1")) {
            viewHolder.que_no.setBackground(mContext.getResources().getDrawable(R.drawable.purple));
        } else if (queList.get(position).getQuestion_flag().equalsIgnoreCase("1")) {
            viewHolder.que_no.setBackground(mContext.getResources().getDrawable(R.drawable.green));
        } else {
            viewHolder.que_no.setBackground(mContext.getResources().getDrawable(R.drawable.gray));
        }

        if (position == currentPositiom) {
            // the current question is highlighted over any other state
            viewHolder.que_no.setBackground(mContext.getResources().getDrawable(R.drawable.orange));
        }

        viewHolder.que_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the tapped button orange at once; the full rebind below then repaints
                // every button, including the previous current one.
                viewHolder.que_no.setBackground(mContext.getResources().getDrawable(R.drawable.orange));
                currentPositiom = position;
                ((StartTestActivityNew) mContext).setData(position);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return queList.size();
    }

    public void resetData(List<Item> arrayList) {
        // The current position is kept across a reset, so it may point past the end of a shorter
        // list, leaving no button orange.
        this.queList = arrayList;
        notifyDataSetChanged();
    }

    public void setUpdate(int position) {
        currentPositiom = position;
        notifyDataSetChanged();
    }


}
