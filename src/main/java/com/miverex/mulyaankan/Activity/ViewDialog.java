/*
 * Builds a dialog with a single button, titled Paragraph.
 */
package com.miverex.mulyaankan.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

/**
 * Shows a question's paragraph over the test.
 */
public class ViewDialog {

    public void showDialog(Activity activity, String paragraph) {
        // The paragraph is rendered as HTML. Close has no listener, so it only dismisses the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Paragraph")
                .setMessage(Html.fromHtml(paragraph))
                .setPositiveButton("Close", null)
                .show();
    }
}
