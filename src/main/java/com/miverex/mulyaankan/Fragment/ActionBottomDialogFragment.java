/*
 * Inflates a bottom sheet and, once its view exists, fills four text fields from one ExamModel
 * picked out of an exam list stored in the fragment arguments. onCreateView keeps the inflated
 * root in mView and onViewCreated looks the fields up on it, so the texts are set only after
 * inflation. With no arguments set, the fields are left as inflated.
 */
package com.miverex.mulyaankan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.List;

/**
 * The subscribe sheet: shows the subscription plan of the exam at "examPosition" in "EXAM_LIST".
 */
public class ActionBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * The root returned by onCreateView; onViewCreated searches it for the fields, and the
     * framework passes the same view to onViewCreated as its view parameter.
     */
    private View mView;
    TextView subscription_name, subscription_amt, subscription_description, subscription_period;

    public ActionBottomDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so a caller must call setArguments before the sheet is shown or
     * onViewCreated skips filling the fields.
     */
    public static ActionBottomDialogFragment newInstance() {
        return new ActionBottomDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_action_bottom_dialog, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription_name = mView.findViewById(R.id.subscription_name);
        subscription_amt = mView.findViewById(R.id.subscription_amt);
        subscription_description = mView.findViewById(R.id.subscription_description);
        subscription_period = mView.findViewById(R.id.subscription_period);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list arrives serialized; the unchecked cast holds only if the sender stored a
            // List of ExamModel under this key.
            List<ExamModel> examList = (List<ExamModel>) bundle.getSerializable(URLs.EXAM_LIST);
            // The position travels as a string and is parsed, e.g. "2" picks the third exam; a
            // missing or non-numeric value makes parseInt throw, and an index outside the list
            // makes get throw.
            int examPosition = Integer.parseInt(bundle.getString(URLs.EXAM_POSITION));
            ExamModel exam = examList.get(examPosition);
            subscription_name.setText(exam.getSubscription_name());
            // Amount and period get fixed text around them, e.g. amount 499 shows "Rs. 499" and
            // period 30 shows "30 Days".
            subscription_amt.setText("Rs. " + exam.getSubscription_amt());
            subscription_description.setText(exam.getSubscription_description());
            subscription_period.setText(exam.getExam_period() + " " + "Days");
        }
    }
}
