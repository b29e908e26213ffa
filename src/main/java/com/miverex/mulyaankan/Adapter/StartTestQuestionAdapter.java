/*
 * Shows one exam question per RecyclerView item. Each item has the question and its four options
 * rendered as HTML in WebViews, four radio buttons for the answer, navigation buttons, a bookmark
 * toggle and an elapsed-time display. onBindViewHolder does all the work: it sets up the WebViews,
 * loads the HTML, picks which navigation buttons show from the position, restores the bookmark
 * icon and chosen answer from the QuestionDetail, restarts the one shared timer and wires the
 * click listeners. User actions go to StartActionClickListner as an action string, or a Snackbar
 * shows when offline. The context must be a StartTestActivity because the timer and finish button
 * cast it.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Fragment.StartTestActivity;
import com.miverex.mulyaankan.Interface.StartActionClickListner;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Item views come from R.layout.fragment_fragment_start_test_layout. Answers and flags are written
 * directly into the caller's QuestionDetail and Item objects, so these lists are shared state
 * rather than copies.
 */
public class StartTestQuestionAdapter extends RecyclerView.Adapter<StartTestQuestionAdapter.ProductViewHolder> {

    /**
     * The list that drives getItemCount and binding. It is replaced by reference in addItems.
     */
    List<QuestionDetail> questionList = new ArrayList<>();
    Context context;
    /**
     * Parallel to questionList by index. It holds the per-question bookmark state that the
     * bookmark click reads and toggles, and it is passed whole to every listener callback.
     */
    ArrayList<Item> queNo;
    /**
     * Receives every action as (position, action string, question, queNo). Handlers for "next",
     * "prev", "finishTest" and similar do the actual navigation and saving.
     */
    StartActionClickListner actionClickListner;
    /**
     * Assigned the same list reference as questionList, never a copy, so the two always hold the
     * same objects.
     */
    List<QuestionDetail> filteredData = new ArrayList<>();
    /**
     * One dialog shared by every WebView client. It is replaced each time a view holder is
     * created, so later clients use the newest instance.
     */
    private ProgressDialog customProgressDialogue;
    private LayoutInflater inflater;
    /**
     * Only one timer exists for the whole adapter. Binding any item cancels the previous one, so
     * only the most recently bound question keeps counting.
     */
    private Timer timer;
    /**
     * Elapsed seconds for the question whose timer is running. It is seeded by setTimer and
     * incremented on the UI thread once per tick.
     */
    private int counter = 0;

    //Answer Data
    private String TA_Ans = "";
    /**
     * Mirrors the last formatted time string the timer wrote.
     */
    private String TA_Time = "";
    private String TA_Status = "0";
    /**
     * Stored by addItems1.
     */
    String exam_name, exam_position, page_name;

    /**
     * Expects questionList and queNo to have the same length, because onBindViewHolder reads both
     * with the same position and a shorter queNo throws IndexOutOfBoundsException.
     */
    public StartTestQuestionAdapter(Context context, List<QuestionDetail> questionList, ArrayList<Item> queNo, StartActionClickListner actionClickListner) {
        this.context = context;
        this.questionList = questionList;
        this.queNo = queNo;
        this.actionClickListner = actionClickListner;
        this.filteredData = this.questionList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fragment_start_test_layout, parent, false);
        // Rebuilt for each new holder using the adapter's context, not the parent's.
        customProgressDialogue = new ProgressDialog(context, R.style.TransparentProgressDialog);
        return new ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, final int position) {
        Log.d("MY TAGGER 2", "onBindViewHolder: " + position);
        QuestionDetail questionDetail = questionList.get(position);
        // Read here only to fail fast when queNo is shorter than questionList. The bookmark
        // listener reads queNo again at click time.
        Item itemData = queNo.get(position);

        //Web Setting
        webSetting(holder, position);

        //Loading WebData
        loadingWebData(holder, position, questionDetail);

        //Prev-> Next
        PrevNext(holder, position, questionDetail);

        //FlagData set
        setBookmarkIcon(holder, questionDetail.getQuestion_flag());

        //Update -> Set Ans From Paper
        updateAnsData(holder, questionDetail.getTA_ans());

        // TA_time must be "H:M:S" with three numeric parts, for example "00:01:05". Fewer parts
        // throw ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
        setTimer(holder, questionList.get(position).getTA_time().split(":"), position);
        
        // Each navigation or action button first checks ConnectivityReceiver.isConnected(). When
        // offline, no callback fires and only a long Snackbar on mainLayout appears.
        holder.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    actionClickListner.onClick(position, "next", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        holder.btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    actionClickListner.onClick(position, "prev", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        holder.btn_exam_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops the activity's own timer before the finish callback, so it is no longer
                // counting while the test is submitted.
                if (ConnectivityReceiver.isConnected()) {
                    ((StartTestActivity) context).disableTimer();
                    actionClickListner.onClick(position, "finishTest", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // The four option handlers are identical apart from the letter. Each keeps exactly one
        // radio checked by hand, records the letter in TA_ans before notifying the listener, and
        // on the listener side the action string is "option" plus the letter.
        holder.radio_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    holder.radio_optionA.setChecked(true);
                    holder.radio_optionB.setChecked(false);
                    holder.radio_optionC.setChecked(false);
                    holder.radio_optionD.setChecked(false);
                    questionDetail.setTA_ans("A");
                    actionClickListner.onClick(position, "optionA", questionDetail, queNo);
                } else {
                    // When offline, only the clicked radio is unchecked. Any previously selected
                    // answer stays checked and TA_ans is unchanged.
                    holder.radio_optionA.setChecked(false);
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        holder.radio_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectivityReceiver.isConnected()) {
                    holder.radio_optionA.setChecked(false);
                    holder.radio_optionB.setChecked(true);
                    holder.radio_optionC.setChecked(false);
                    holder.radio_optionD.setChecked(false);
                    questionDetail.setTA_ans("B");
                    actionClickListner.onClick(position, "optionB", questionDetail, queNo);
                } else {
                    holder.radio_optionB.setChecked(false);
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        holder.radio_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    holder.radio_optionA.setChecked(false);
                    holder.radio_optionB.setChecked(false);
                    holder.radio_optionC.setChecked(true);
                    holder.radio_optionD.setChecked(false);
                    questionDetail.setTA_ans("C");
                    actionClickListner.onClick(position, "optionC", questionDetail, queNo);
                } else {
                    holder.radio_optionC.setChecked(false);
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        holder.radio_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    holder.radio_optionA.setChecked(false);
                    holder.radio_optionB.setChecked(false);
                    holder.radio_optionC.setChecked(false);
                    holder.radio_optionD.setChecked(true);
                    questionDetail.setTA_ans("D");
                    actionClickListner.onClick(position, "optionD", questionDetail, queNo);
                } else {
                    holder.radio_optionD.setChecked(false);
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        holder.grid_view_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectivityReceiver.isConnected()) {
                    actionClickListner.onClick(position, "gridView", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        holder.read_paragraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectivityReceiver.isConnected()) {
                    actionClickListner.onClick(position, "paragraph", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        //Bookmark ICON
        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle changes queNo and the question flag before the connectivity check.
                // When offline, the icon and state still flip but the listener is never told, so
                // local state can differ from what the listener last saw.
                if (queNo.get(position).getQuestion_bookmark().equalsIgnoreCase("0")) {
                    queNo.get(position).setQuestion_bookmark("1");
                    questionDetail.setQuestion_flag("1");
                    // Filled icon for bookmarked ("1"), outline icon for not bookmarked ("0").
                    // This matches the rule in setBookmarkIcon.
                    holder.bookmark.setBackground(context.getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
                } else {
                    queNo.get(position).setQuestion_bookmark("0");
                    questionDetail.setQuestion_flag("0");
                    holder.bookmark.setBackground(context.getResources().getDrawable(R.drawable.ic_action_que_bookmark));
                }
                if (ConnectivityReceiver.isConnected()) {
                    actionClickListner.onClick(position, "bookmark", questionDetail, queNo);
                } else {
                    Snackbar.make(holder.mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Throws IndexOutOfBoundsException for positions outside questionList.
     */
    public QuestionDetail getItem(int position) {
        return questionList.get(position);
    }

    /**
     * Returning the position makes every item its own view type. A holder is therefore only reused
     * for the same position, never across questions.
     */
    @Override
    public int getItemViewType(int position) {

        return position;

    }

    /**
     * The position doubles as a stable id. It only stays meaningful while the list order does not
     * change.
     */
    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }


    /**
     * Replaces both list references with data and redraws all items. examList is not read here.
     */
    public void addItems(List<QuestionDetail> data, ArrayList<ExamModel> examList) {
        this.questionList = data;
        this.filteredData = this.questionList;
        notifyDataSetChanged();
    }

    /**
     * Stores the three strings and triggers a full rebind, which also restarts the timer for
     * whichever item binds last.
     */
    public void addItems1(String exam_name, String exam_position, String page_name) {
        this.exam_name = exam_name;
        this.page_name = page_name;
        this.exam_position = exam_position;
        notifyDataSetChanged();
    }

    /**
     * Caches every child view once, so binding does no lookups.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private WebView webViewQuestion;
        private RadioButton radio_optionA, radio_optionB, radio_optionC, radio_optionD;
        private WebView webViewOptionA, webViewOptionB, webViewOptionC, webViewOptionD;
        private Button btn_prev, btn_next, btn_exam_finish;
        private TextView questionTimer;
        private RelativeLayout mainLayout;
        private TextView time_set;
        private FloatingActionButton read_paragraph;
        private FloatingActionButton grid_view_items;
        private ImageView bookmark;


        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            webViewQuestion = itemView.findViewById(R.id.webQuestion);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            questionTimer = itemView.findViewById(R.id.question_timer);
            time_set = itemView.findViewById(R.id.time_set);
            radio_optionA = itemView.findViewById(R.id.radio_optionA);
            radio_optionB = itemView.findViewById(R.id.radio_optionB);
            radio_optionC = itemView.findViewById(R.id.radio_optionC);
            radio_optionD = itemView.findViewById(R.id.radio_optionD);
            webViewOptionA = itemView.findViewById(R.id.webOptionA);
            webViewOptionB = itemView.findViewById(R.id.webOptionB);
            webViewOptionC = itemView.findViewById(R.id.webOptionC);
            webViewOptionD = itemView.findViewById(R.id.webOptionD);
            btn_prev = itemView.findViewById(R.id.prev_btn);
            btn_next = itemView.findViewById(R.id.next_btn);
            btn_exam_finish = itemView.findViewById(R.id.finish_exam);
            read_paragraph = itemView.findViewById(R.id.read_paragraph);
            grid_view_items = itemView.findViewById(R.id.grid_view_items);
            bookmark = itemView.findViewById(R.id.bookmark);
        }
    }

    /**
     * Converts H:M:S to seconds, for example "00:01:05" gives 0*3600 + 1*60 + 5 = 65. The first
     * tick after one second shows 00:01:05 and counter becomes 66, then the display advances one
     * second per tick. The timer counts up from the stored time, so a question's elapsed time
     * resumes where it left off.
     */
    public void setTimer(final ProductViewHolder holder, String[] times, final int position) {
        // Cancels whatever timer an earlier bind started, so two questions never write counter at
        // the same time.
        stopTimer();
        counter = Integer.parseInt(times[0]) * 60 * 60 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Timer threads cannot touch views, so each tick is posted to the activity's UI
                // thread. The cast throws ClassCastException if the context is not a
                // StartTestActivity.
                if (context != null) {
                    ((StartTestActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, counter 3725 formats as 01:02:05: 3725/3600 = 1,
                            // (3725%3600)/60 = 2, 3725%60 = 5. Hours are not capped at 24.
                            String time = String.format("%02d:%02d:%02d", counter / 3600, (counter % 3600) / 60, counter % 60);
                            TA_Time = time;
                            holder.questionTimer.setText("Question Time - " + time);
                            holder.time_set.setText(time);
                            // Writes the time back into the model on every tick, so a later bind
                            // of this question resumes from it.
                            questionList.get(position).setTA_time(time);
                            // The increment happens after the display, so the text shown always
                            // matches the value stored in the model.
                            counter++;
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Safe to call repeatedly. cancel stops future ticks, purge drops cancelled tasks, and null
     * marks that no timer is running.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    /**
     * Render priority and no-cache apply only to the question WebView. All five WebViews get the
     * layer type and a fresh MyWebViewClient.
     */
    private void webSetting(final ProductViewHolder holder, int position) {
        //Web Setting
        holder.webViewQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        holder.webViewQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // On KitKat and later the WebViews draw on a hardware layer. On older releases they fall
        // back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.webViewQuestion.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.webViewOptionA.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.webViewOptionB.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.webViewOptionC.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.webViewOptionD.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            holder.webViewQuestion.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.webViewOptionA.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.webViewOptionB.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.webViewOptionC.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.webViewOptionD.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        holder.webViewQuestion.setWebViewClient(new MyWebViewClient());
        holder.webViewOptionA.setWebViewClient(new MyWebViewClient());
        holder.webViewOptionB.setWebViewClient(new MyWebViewClient());
        holder.webViewOptionC.setWebViewClient(new MyWebViewClient());
        holder.webViewOptionD.setWebViewClient(new MyWebViewClient());
    }

    private void loadingWebData(ProductViewHolder holder, int position, QuestionDetail questionDetail) {
        Log.d("web data", "loadingWebData: ");
        // The HTML string is loaded with no base URL and no history URL. Relative links or images
        // inside it cannot resolve against a server path.
        holder.webViewQuestion.loadDataWithBaseURL(null, questionDetail.getQuestion_name(), "text/html", "UTF-8", null);
        holder.webViewOptionA.loadDataWithBaseURL(null, questionDetail.getQuestion_opt_A(), "text/html", "UTF-8", null);
        holder.webViewOptionB.loadDataWithBaseURL(null, questionDetail.getQuestion_opt_B(), "text/html", "UTF-8", null);
        holder.webViewOptionC.loadDataWithBaseURL(null, questionDetail.getQuestion_opt_C(), "text/html", "UTF-8", null);
        holder.webViewOptionD.loadDataWithBaseURL(null, questionDetail.getQuestion_opt_D(), "text/html", "UTF-8", null);
    }


    /**
     * Chooses the navigation controls from the position, checked in order: a single question gets
     * a disabled grey Prev and Finish; the last question gets an enabled yellow Prev and Finish;
     * the first gets a disabled grey Prev and Next; any middle one gets a yellow Prev plus Next.
     * With three questions, position 2 takes the second branch.
     */
    private void PrevNext(ProductViewHolder holder, int position, QuestionDetail questionDetail) {
        if (questionList.size() != 0) {
            Log.e("size_of_list", String.valueOf(questionList.size()));
            // Must be checked before the other branches. A one-item list satisfies both the first
            // and the last condition.
            if (position == 0 && position == questionList.size() - 1) {
                holder.btn_prev.setEnabled(false);
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.col_gray));
                holder.btn_next.setVisibility(View.GONE);
                holder.btn_exam_finish.setVisibility(View.VISIBLE);
            } else if (position == questionList.size() - 1) {
                holder.btn_prev.setEnabled(true);
                holder.btn_prev.setBackground(context.getResources().getDrawable(R.color.yellow));
                holder.btn_next.setVisibility(View.GONE);
                holder.btn_exam_finish.setVisibility(View.VISIBLE);
            } else if (position == 0) {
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
        // The paragraph button is hidden with INVISIBLE, so it keeps its space in the layout. This
        // happens when the paragraph is null, empty or the literal text "null" in any case.
        if (questionDetail.getQuestion_paragraph() == null || questionDetail.getQuestion_paragraph().equalsIgnoreCase("") || questionDetail.getQuestion_paragraph().equalsIgnoreCase("null")) {
            holder.read_paragraph.setVisibility(View.INVISIBLE);
        } else {
            holder.read_paragraph.setVisibility(View.VISIBLE);
        }
    }

    //Bookmark icon from the question flag
    private void setBookmarkIcon(ProductViewHolder holder, String questionFlag) {
        // Any flag other than "0" (case-insensitive) shows the bookmarked icon. A null flag throws
        // NullPointerException.
        if (questionFlag.equalsIgnoreCase("0"))
            holder.bookmark.setBackground(context.getResources().getDrawable(R.drawable.ic_action_que_bookmark));
        else
            holder.bookmark.setBackground(context.getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
    }

    /**
     * Restores the saved answer onto the radios and mirrors it in TA_Ans. A switch on a null
     * String throws NullPointerException.
     */
    private void updateAnsData(ProductViewHolder holder, String ansRef) {

        switch (ansRef) {
            // Both "" and "-" mean unanswered and clear every radio. Any other unexpected value
            // matches no case and leaves the radios as they were.
            case "":
                holder.radio_optionA.setChecked(false);
                holder.radio_optionB.setChecked(false);
                holder.radio_optionC.setChecked(false);
                holder.radio_optionD.setChecked(false);
                TA_Ans = "";
                break;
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
     * Keeps link navigation inside the same WebView and shows the shared progress dialog until the
     * page finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The dialog is only shown when not already showing, so several WebViews navigating at
            // once do not stack dialogs. It cannot be dismissed by the user.
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }

            view.loadUrl(url);
            // Returning true tells the WebView the navigation was handled here. The explicit
            // loadUrl above performs it.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // Dismisses the dialog when any WebView finishes loading. This includes the initial
            // loadDataWithBaseURL pages, where the dialog is usually not showing.
            if (customProgressDialogue.isShowing()) {
                customProgressDialogue.dismiss();
            }
        }
    }


}
