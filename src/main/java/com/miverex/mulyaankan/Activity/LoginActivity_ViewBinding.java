/*
 * Binds two ImageView fields of a LoginActivity to views found under a source view. The
 * constructor looks up the profile image and the edit image, casts both to ImageView, and attaches
 * a debounced click listener that calls the activity's onProfileImageClick. unbind undoes this by
 * nulling the fields and detaching the listener, and it can succeed only once.
 */
package com.miverex.mulyaankan.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miverex.mulyaankan.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Holds the clicked view so that unbind can remove the listener from that same view.
     */
    private View view7f0a0168;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so lookups search the activity's whole view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onProfileImageClick'");
        target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", ImageView.class);
        view7f0a0168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onProfileImageClick();
            }
        });
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgProfile = null;
        target.edit = null;

        view7f0a0168.setOnClickListener(null);
        view7f0a0168 = null;
    }
}
