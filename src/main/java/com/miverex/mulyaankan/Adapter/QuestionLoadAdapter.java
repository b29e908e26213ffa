/*
 * Shows a list of answered questions as review pages, one item per question, for a RecyclerView.
 * Each bind loads the question, options and explanation from the QuestionDetail at that position.
 * It colours the chosen and correct options, checks the radio for the stored answer and sets the
 * navigation buttons for the item's place in the list. Button taps are not handled here: they go
 * to ActionClickListner as the position, an action string and the question's paragraph, and the
 * host decides what to do. The list is replaced through addItems, which rebinds every item;
 * MyWebViewClient dismisses the progress dialog shared through customProgressDialogue when a page
 * finishes loading.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miverex.mulyaankan.Interface.ActionClickListner;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds by position straight from questionList, so positions must stay within the list that was
 * current when notifyDataSetChanged last ran.
 */
public class QuestionLoadAdapter extends RecyclerView.Adapter<QuestionLoadAdapter.ProductViewHolder> {

    Context context;
    /**
     * Backing list for getItemCount, getItem and every bind; the constructor and addItems store
     * the caller's list object here rather than a copy.
     */
    List<QuestionDetail> questionList = new ArrayList<>();
    /**
     * Set to the same list object as questionList whenever that list is replaced.
     */
    List<QuestionDetail> filteredData = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Answer letter of the question bound most recently, written by updateAnsData; it is "" when
     * that question has no answer.
     */
    private String TA_Ans = "";
    private String TA_Time = "";
    /**
     * Status of the question bound most recently, written by setTA_Status as "0", "1" or "2".
     */
    private String TA_Status = "0";
    /**
     * Replaced with a new dialog every time a view holder is created, so it always refers to the
     * one created last; MyWebViewClient dismisses it when any page finishes.
     */
    private ProgressDialog customProgressDialogue;

    ActionClickListner actionClickListner;
    /**
     * Stored by addItems together with the new question list.
     */
    ArrayList<ExamModel> examList;
    String exam_name;
    String exam_position;
    String page_name;

    /**
     * Keeps the list passed in as it is, so changes the caller makes to it show up after the next
     * notify call.
     */
    public QuestionLoadAdapter(Context context, List<QuestionDetail> questionList, ActionClickListner actionClickListner) {
        this.context = context;
        this.questionList = questionList;
        this.actionClickListner = actionClickListner;
        filteredData = this.questionList;
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder inflates the same review layout, whatever viewType it was asked for.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fragment_view_test_result_layout, parent, false);
        // Created per holder and stored in the shared field, so only the dialog from the most
        // recent holder creation can be dismissed later.
        customProgressDialogue = new ProgressDialog(context,R.style.TransparentProgressDialog);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int pos) {

        // Configures the question WebView before loadingWebData loads HTML into it, so JavaScript
        // and the custom client apply from the first page.
        webSetting(holder);
        loadingWebData(holder, pos);
        PrevNext(pos,holder);
        // Both strings must be non-null, because a switch on a null String throws
        // NullPointerException.
        questionUpdate(questionList.get(pos).getTA_ans(),questionList.get(pos).getQuestion_ans(),holder);
        setTA_Status(questionList.get(pos).getTA_status());
        // Runs after questionUpdate: colours come from the same answer string that sets the radio
        // check here.
        updateAnsData(questionList.get(pos).getTA_ans(),holder);

        holder.webDesc.setWebViewClient(new MyWebViewClient());
        holder.webDesc.getSettings().setJavaScriptEnabled(true);
        holder.webDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Uses a hardware layer on KitKat and later and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.webDesc.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            holder.webDesc.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        holder.webDesc.setWebChromeClient(new WebChromeClient());

        // A null base URL loads the explanation HTML with no origin, so relative links or images
        // in it have nothing to resolve against.
        holder.webDesc.loadDataWithBaseURL(null, questionList.get(pos).getQuestion_ans_desc(), "text/html", "UTF-8", null);
        holder.correct_ans.setText("Correct Answer : " + questionList.get(pos).getQuestion_ans());
        holder.questionTimer.setText("Question Time - " + (questionList.get(pos).getTA_time()));

        // Each listener keeps the pos from this bind. The strings "prev", "next", "greed",
        // "paragraph" and "close" are what the host matches on, so they must stay exactly as
        // written.
        holder.btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListner.onClick(pos, "prev", questionList.get(pos).getQuestion_paragraph());
            }
        });

        holder.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListner.onClick(pos, "next", questionList.get(pos).getQuestion_paragraph());
            }
        });

        holder.grid_view_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListner.onClick(pos, "greed", questionList.get(pos).getQuestion_paragraph());
            }
        });

        holder.read_paragraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListner.onClick(pos, "paragraph", questionList.get(pos).getQuestion_paragraph());
            }
        });

        holder.btn_exam_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListner.onClick(pos, "close", questionList.get(pos).getQuestion_paragraph());
            }
        });

        // Each tap builds a new full-screen dialog that shows the same explanation HTML as
        // webDesc, with zoom controls the inline view lacks.
        holder.fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
                dialog.setContentView(R.layout.description_web);
                dialog.show();
                // Sets the window to match the parent in both directions once the dialog is
                // showing.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                WebView descWebView = (WebView) dialog.findViewById(R.id.webDescription);
                FloatingActionButton backArrow = (FloatingActionButton) dialog.findViewById(R.id.backArrow);

                backArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                descWebView.setWebViewClient(new MyWebViewClient());
                descWebView.getSettings().setJavaScriptEnabled(true);
                descWebView.getSettings().setDisplayZoomControls(true);
                descWebView.getSettings().setBuiltInZoomControls(true);
                descWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    descWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    descWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                descWebView.setWebChromeClient(new WebChromeClient());

                descWebView.loadDataWithBaseURL(null, questionList.get(pos).getQuestion_ans_desc(), "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Looks up every child view once per holder, so a bind only sets content and state.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private WebView webViewQuestion, webViewOptionA, webViewOptionB, webViewOptionC, webViewOptionD, webDesc;
        private FloatingActionButton grid_view_items,read_paragraph;
        private RadioButton radio_optionA, radio_optionB, radio_optionC, radio_optionD;
        private LinearLayout A_layout,B_layout,C_layout,D_layout;
        private Button btn_prev, btn_next, btn_exam_finish;
        private TextView Tv_optionA, Tv_optionB, Tv_optionC, Tv_optionD, questionTimer, correct_ans,fullscreen;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            grid_view_items = (FloatingActionButton) itemView.findViewById(R.id.grid_view_items);
            read_paragraph = (FloatingActionButton) itemView.findViewById(R.id.read_paragraph);
            radio_optionA = (RadioButton) itemView.findViewById(R.id.radio_optionA);
            radio_optionB = (RadioButton) itemView.findViewById(R.id.radio_optionB);
            radio_optionC = (RadioButton) itemView.findViewById(R.id.radio_optionC);
            radio_optionD = (RadioButton) itemView.findViewById(R.id.radio_optionD);
            A_layout = (LinearLayout) itemView.findViewById(R.id.A_layout);
            B_layout = (LinearLayout) itemView.findViewById(R.id.B_layout);
            C_layout = (LinearLayout) itemView.findViewById(R.id.C_layout);
            D_layout = (LinearLayout) itemView.findViewById(R.id.D_layout);
            webViewOptionA = (WebView) itemView.findViewById(R.id.webOptionA);
            webViewOptionB = (WebView) itemView.findViewById(R.id.webOptionB);
            webViewOptionC = (WebView) itemView.findViewById(R.id.webOptionC);
            webViewOptionD = (WebView) itemView.findViewById(R.id.webOptionD);
            webViewQuestion = (WebView) itemView.findViewById(R.id.webQuestion);
            webDesc = (WebView) itemView.findViewById(R.id.webDesc);
            fullscreen = (TextView) itemView.findViewById(R.id.fullscreen);
            Tv_optionA = (TextView) itemView.findViewById(R.id.Tv_optionA);
            Tv_optionB = (TextView) itemView.findViewById(R.id.Tv_optionB);
            Tv_optionC = (TextView) itemView.findViewById(R.id.Tv_optionC);
            Tv_optionD = (TextView) itemView.findViewById(R.id.Tv_optionD);
            btn_prev = (Button) itemView.findViewById(R.id.prev_btn);
            btn_next = (Button) itemView.findViewById(R.id.next_btn);
            btn_exam_finish = (Button) itemView.findViewById(R.id.finish_exam);
            questionTimer = (TextView) itemView.findViewById(R.id.question_timer);
            correct_ans = (TextView) itemView.findViewById(R.id.correct_ans);

            // Replaces the layout's label for the finish button; its tap is reported to the host
            // as "close".
            btn_exam_finish.setText("Close");

        }
    }

    /**
     * Item ids are the positions themselves, so an id says nothing about which question sits there
     * after the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives every position its own view type, so RecyclerView only hands a holder back to the
     * position it was made for. Colours, checks and button states left by an earlier bind of that
     * holder are never carried to another question.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public QuestionDetail getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Swaps in the new lists and rebinds every item. Reading the list by position is only valid
     * again once this has run.
     */
    public void addItems(List<QuestionDetail> questionList, ArrayList<ExamModel> examList) {
        this.questionList = questionList;
        this.examList = examList;
        filteredData = this.questionList;
        notifyDataSetChanged();
    }

    /**
     * Stores the three strings and asks for a full rebind.
     */
    public void addItems1(String exam_name, String exam_position, String page_name) {
        this.exam_name = exam_name;
        this.page_name = page_name;
        this.exam_position = exam_position;
        notifyDataSetChanged();
    }

    // Marks the given answer green or red, and the correct answer green when they differ
    private void questionUpdate(String TA_ans, String question_ans, ProductViewHolder holder) {
        // The first switch colours only the chosen option: green if it matches the correct letter,
        // red if not. An empty, "-" or lower-case answer matches no case and leaves every option
        // uncoloured here.
        switch (TA_ans) {
            case "A":
                if (question_ans.equals(TA_ans)) {
                    holder.webViewOptionA.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.A_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                } else {
                    holder.webViewOptionA.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                    holder.A_layout.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                }
                break;

            case "B":
                if (question_ans.equals(TA_ans)) {
                    holder.webViewOptionB.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.B_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                } else {
                    holder.webViewOptionB.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                    holder.B_layout.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                }
                break;

            case "C":
                if (question_ans.equals(TA_ans)) {
                    holder.webViewOptionC.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.C_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                } else {
                    holder.webViewOptionC.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                    holder.C_layout.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                }
                break;

            case "D":
                if (question_ans.equals(TA_ans)) {
                    holder.webViewOptionD.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.D_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                } else {
                    holder.webViewOptionD.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                    holder.D_layout.setBackgroundColor(context.getResources().getColor(R.color.red_fent));
                }
                break;
        }
        // When the two letters differ, the correct option is coloured green as well. For example,
        // answer "B" with correct "D" leaves B red and D green, and an unanswered "" with correct
        // "A" turns only A green.
        if (!question_ans.equals(TA_ans)) {
            switch (question_ans) {
                case "A":
                    holder.webViewOptionA.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.A_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    break;

                case "B":
                    holder.webViewOptionB.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.B_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    break;

                case "C":
                    holder.webViewOptionC.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.C_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    break;

                case "D":
                    holder.webViewOptionD.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    holder.D_layout.setBackgroundColor(context.getResources().getColor(R.color.green_fent));
                    break;
            }
        }

    }

    /**
     * "" is treated the same as "0". A value outside "", "0", "1" and "2" leaves TA_Status as the
     * previous bind set it, and null throws.
     */
    private void setTA_Status(String TA_status) {
        switch (TA_status) {
            case "":
            case "0":
                TA_Status = "0";
                break;

            case "1":
                TA_Status = "1";
                break;

            case "2":
                TA_Status = "2";
                break;
        }
    }

    /**
     * Sets all four radios on every branch, so only the stored letter stays checked. "" and "-"
     * both mean unanswered and clear all four; any other string leaves the radios unchanged.
     */
    private void updateAnsData(String TA_ans, ProductViewHolder holder) {
        switch (TA_ans) {
            case "":
            case "-":
                holder.radio_optionA.setChecked(false);
                holder.radio_optionB.setChecked(false);
                holder.radio_optionC.setChecked(false);
                holder.radio_optionD.setChecked(false);
                TA_Ans = "";
                break;

            case "A":
                holder.radio_optionA.setChecked(true);
                holder.radio_optionB.setChecked(false);
                holder.radio_optionC.setChecked(false);
                holder.radio_optionD.setChecked(false);
                TA_Ans = "A";
                break;

            case "B":
                holder.radio_optionA.setChecked(false);
                holder.radio_optionB.setChecked(true);
                holder.radio_optionC.setChecked(false);
                holder.radio_optionD.setChecked(false);
                TA_Ans = "B";
                break;

            case "C":
                holder.radio_optionA.setChecked(false);
                holder.radio_optionB.setChecked(false);
                holder.radio_optionC.setChecked(true);
                holder.radio_optionD.setChecked(false);
                TA_Ans = "C";
                break;

            case "D":
                holder.radio_optionA.setChecked(false);
                holder.radio_optionB.setChecked(false);
                holder.radio_optionC.setChecked(false);
                holder.radio_optionD.setChecked(true);
                TA_Ans = "D";
                break;
        }
    }

    /**
     * The question is loaded as a full HTML page in a WebView, while options go through
     * Html.fromHtml into TextViews. Options support only the basic markup that Html handles, and a
     * null option string reaches fromHtml unchanged.
     */
    private void loadingWebData(ProductViewHolder holder, int pos) {
        holder.webViewQuestion.loadDataWithBaseURL(null, questionList.get(pos).getQuestion_name(), "text/html", "UTF-8", null);
        holder.Tv_optionA.setText(Html.fromHtml(questionList.get(pos).getQuestion_opt_A()));
        holder.Tv_optionB.setText(Html.fromHtml(questionList.get(pos).getQuestion_opt_B()));
        holder.Tv_optionC.setText(Html.fromHtml(questionList.get(pos).getQuestion_opt_C()));
        holder.Tv_optionD.setText(Html.fromHtml(questionList.get(pos).getQuestion_opt_D()));
    }

    /**
     * Picks one of four button states from pos and the list size. With size 1, pos 0 is both first
     * and last, so prev is disabled and grey, next is hidden and finish is shown. With size 5, pos
     * 0 disables prev and shows next, pos 4 enables prev and shows finish, and pos 1 to 3 show
     * both prev and next.
     */
    private void PrevNext(int pos, ProductViewHolder holder) {
        if (questionList.size()!=0) {
            Log.e("size_of_list", String.valueOf(questionList.size()));
            // This check must come before the separate last and first checks, because a one-item
            // list meets both of them.
            if (pos == 0 && pos == (questionList.size() - 1)) {
                holder.btn_prev.setEnabled(false);
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.col_gray));
                holder.btn_next.setVisibility(View.GONE);
                holder.btn_exam_finish.setVisibility(View.VISIBLE);
            } else if (pos == questionList.size() - 1) {
                holder.btn_prev.setEnabled(true);
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.yellow));
                holder.btn_next.setVisibility(View.GONE);
                holder.btn_exam_finish.setVisibility(View.VISIBLE);

            } else if (pos == 0) {
                holder.btn_prev.setEnabled(false);
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.col_gray));
                holder.btn_next.setVisibility(View.VISIBLE);
                holder.btn_exam_finish.setVisibility(View.GONE);
            } else {
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.yellow));
                holder.btn_prev.setVisibility(View.VISIBLE);
                holder.btn_next.setVisibility(View.VISIBLE);
                holder.btn_exam_finish.setVisibility(View.GONE);
            }
        }
        // Shows the paragraph button only when the paragraph is non-null, non-empty and not the
        // literal text "null" in any case. INVISIBLE hides the button but keeps its space, so the
        // layout does not shift.
        if(questionList.get(pos).getQuestion_paragraph() != null && !questionList.get(pos).getQuestion_paragraph().equalsIgnoreCase("") && !questionList.get(pos).getQuestion_paragraph().equalsIgnoreCase("null")){
            holder.read_paragraph.setVisibility(View.VISIBLE);
        } else {
            holder.read_paragraph.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up only the question WebView; webDesc and the dialog's WebView are set up separately in
     * onBindViewHolder.
     */
    private void webSetting(ProductViewHolder holder) {
        holder.webViewQuestion.setWebViewClient(new MyWebViewClient());
        holder.webViewQuestion.getSettings().setJavaScriptEnabled(true);
        holder.webViewQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.webViewQuestion.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            holder.webViewQuestion.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        holder.webViewQuestion.setWebChromeClient(new WebChromeClient());
        //Disable long press
        holder.webViewQuestion.setLongClickable(false);
        //Disable haptic feedback
        holder.webViewQuestion.setHapticFeedbackEnabled(false);
    }

    /**
     * Shared by the inline question, explanation and dialog WebViews.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page in any WebView using this client dismisses the shared dialog,
            // whichever holder created it.
            super.onPageFinished(view, url);
            if (customProgressDialogue != null) {
                customProgressDialogue.dismiss();
            }
        }
    }
}
