/*
 * Shows the login screen and lets the user pick a profile picture from any app that returns
 * images, then shows the chosen image in imgProfile.
 */
package com.miverex.mulyaankan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.miverex.mulyaankan.R;

public class LoginActivity extends AppCompatActivity {

    private static final int PICK_PROFILE_IMAGE = 1;
    ImageView imgProfile, edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        new LoginActivity_ViewBinding(this);
    }

    /**
     * The chooser's result comes back through onActivityResult, tagged with PICK_PROFILE_IMAGE.
     */
    void onProfileImageClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_PROFILE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a null intent, so only a completed
        // image pick changes the picture.
        if (requestCode == PICK_PROFILE_IMAGE && resultCode == RESULT_OK && data != null) {
            imgProfile.setImageURI(data.getData());
        }
    }
}
