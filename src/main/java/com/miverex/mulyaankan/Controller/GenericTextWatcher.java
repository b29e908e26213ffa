/*
 * Moves input focus across four single-character OTP boxes as the user types or deletes. One
 * watcher is attached to each box; the view passed in tells it which box changed, and the shared
 * array must hold the four boxes in order, index 0 to 3. Entering a character moves focus to the
 * next box and clearing one moves back. The first box only moves forward and the last only moves
 * back.
 */
package com.miverex.mulyaankan.Controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.miverex.mulyaankan.R;

public class GenericTextWatcher implements TextWatcher {

    /**
     * Shared by all four watchers. Index i must be the box with id otp_edit_boxi+1, or focus jumps
     * to the wrong box.
     */
    private final EditText[] editText;
    private View view;

    public GenericTextWatcher(View view, EditText[] editText) {
        this.editText = editText;
        this.view = view;
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        switch(view.getId()){

            case R.id.otp_edit_box1:
                // Only an exact length of 1 moves focus. Pasting two characters gives length 2, so
                // focus stays put.
                if(text.length()==1)
                    editText[1].requestFocus();
                break;

            case R.id.otp_edit_box2:
                if(text.length()==1)
                    editText[2].requestFocus();
                else if(text.length()==0)
                    editText[0].requestFocus();
                break;

            case R.id.otp_edit_box3:
                if(text.length()==1)
                    editText[3].requestFocus();
                else if(text.length()==0)
                    editText[1].requestFocus();
                break;

            case R.id.otp_edit_box4:
                if(text.length()==0)
                editText[2].requestFocus();
                break;
        }



    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
