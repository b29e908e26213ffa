/*
 * Plays one video, whose address comes from the "testimonial_video" string extra, in a
 * BetterVideoPlayer. The on-screen back button acts like the system back key, and playback pauses
 * whenever the activity pauses.
 */
package com.miverex.mulyaankan.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.miverex.mulyaankan.R;

public class MyPlayerActivity extends AppCompatActivity {

    ImageView backButton;
    BetterVideoPlayer betterVideoPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_player);

        betterVideoPlayer = findViewById(R.id.player);
        backButton = findViewById(R.id.backButton);

        // The extra is required; Uri.parse rejects a null string.
        betterVideoPlayer.setSource(Uri.parse(getIntent().getStringExtra("testimonial_video")));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the activity is in the background.
        betterVideoPlayer.pause();
    }
}
