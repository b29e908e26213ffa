/*
 * Shows the question numbers as a strip of buttons in which one selected position has an orange
 * background and the rest are gray. A tap moves the selection, redraws the strip and reports the
 * tapped index to the OnClickQuestion callback given at construction. setUpdate lets the owner
 * move the highlight without a tap. addItems replaces the question list, and addItems1 stores the
 * exam and page names.
 */
package com.miverex.mulyaankan.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Interface.OnClickQuestion;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ProductViewHolder> {
    String exam_position;
    String exam_name;
    String page_name;
    /**
     * selected_position defaults to 0, so the first question is highlighted until setUpdate or a
     * tap changes it.
     */
    int selected_position;
    List<Item> questionList = new ArrayList<>();

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.question_item_number, viewGroup, false);
        return new ProductViewHolder(view);
    }

    /**
     * Only the highlight index changes; the whole list is rebound so that the old and new
     * selection both redraw.
     */
    public void setUpdate(int position) {
        this.selected_position = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionListAdapter.ProductViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.d("MY TAGGER 1", "onBindViewHolder: " + position);
        holder.que_no.setText(questionList.get(position).getQuestionNo());
        // Only one position can match, so exactly one visible button is orange when
        // selected_position is in range; if it is out of range, all are gray.
        if (position == selected_position) {
            holder.que_no.setBackground(context.getResources().getDrawable(R.drawable.orangebg));
        } else {
            holder.que_no.setBackground(context.getResources().getDrawable(R.drawable.gray));
        }


        holder.que_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated and the redraw requested before the callback runs, so a
                // callback that calls setUpdate with the same index changes nothing further.
                selected_position = position;
                notifyDataSetChanged();
                onClickQuestion.onItemClick(position);
            }
        });

    }

    public Item getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    private String TA_Ans = "";
    private String TA_Time = "";
    private String TA_Status = "0";

    Context context;
    private LayoutInflater inflater;


    public QuestionListAdapter(Context context, List<Item> questionList, OnClickQuestion onClickQuestion) {
        this.context = context;
        this.questionList = questionList;
        this.onClickQuestion = onClickQuestion;
        // filteredData and questionList refer to the same list object.
        filteredData = this.questionList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    List<Item> filteredData = new ArrayList<>();
    private final OnClickQuestion onClickQuestion;




    /**
     * The new list replaces the old one by reference and is shared with filteredData; the
     * selection index is kept, so it may now point past the end of a shorter list.
     */
    public void addItems(List<Item> items, ArrayList<ExamModel> examList) {
        this.questionList = items;
        this.examList = examList;
        filteredData = questionList;
        notifyDataSetChanged();
    }

    public void addItems1(String exam, String exam_position, String page_name) {
        this.exam_name = exam;
        this.page_name = page_name;
        this.exam_position = exam_position;
        notifyDataSetChanged();
    }

    ArrayList<ExamModel> examList;


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView que_no;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            que_no = itemView.findViewById(R.id.que_no);
        }
    }


}
