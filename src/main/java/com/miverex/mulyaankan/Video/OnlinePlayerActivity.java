/*
 * Reads a video's id, name, URL, duration, list position and the whole video list from the
 * launching intent, shows the name and streams the URL in a SimpleExoPlayer drawn on a
 * SurfaceView. Tapping ll_download queues a DownloadRequest with the shared DownloadManager from
 * AdaptiveExoplayer and writes the video's details to the local database, updating when the id is
 * already counted there and inserting otherwise. The window is marked secure and the player is
 * released in onDestroy.
 */
package com.miverex.mulyaankan.Video;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

/**
 * Plays an online video with ExoPlayer and starts its download for offline use.
 */
public class OnlinePlayerActivity extends AppCompatActivity {

    SimpleExoPlayer player;
    SurfaceView surfaceView;
    TextView tv_video_title;
    LinearLayout ll_download;
    String videoId, videoName, videoUrl, videoDuration;
    /**
     * Index of this video in videoList; downloadVideo takes the extra saved details from that
     * entry.
     */
    int videoPosition;
    ArrayList<VideoModel> videoList;
    DbHandler dbHandler;
    /**
     * Writable database opened once in onCreate and passed to each insert or update.
     */
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_online_player);

        Bundle bundle = getIntent().getExtras();
        // The launcher must supply these extras under the literal keys below, with "position" as
        // an int, not a string; without them videoUrl and videoList stay null.
        if (bundle != null) {
            videoId = bundle.getString("video_id");
            videoName = bundle.getString("video_name");
            videoUrl = bundle.getString("video_url");
            videoDuration = bundle.getString("video_duration");
            videoPosition = bundle.getInt("position");
            // Unchecked cast; it holds only if the sender put an ArrayList of VideoModel under
            // "video_list".
            videoList = (ArrayList<VideoModel>) bundle.getSerializable("video_list");
        }

        dbHandler = new DbHandler(this);
        database = dbHandler.getWritableDatabase();

        surfaceView = findViewById(R.id.surface_view);
        tv_video_title = findViewById(R.id.tv_video_title);
        ll_download = findViewById(R.id.ll_download);
        tv_video_title.setText(videoName);

        // Built, given the surface and the source, prepared, then played: prepare starts loading
        // the media and play lets playback begin once enough is buffered.
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        player.play();

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo();
            }
        });
    }

    private void downloadVideo() {
        // The URL serves as both the request id and its URI, so DownloadTracker's key and the
        // adapter's title lookup both see the URL, and queuing the same URL again targets the same
        // download id.
        DownloadRequest downloadRequest = new DownloadRequest.Builder(videoUrl, Uri.parse(videoUrl)).build();
        // The first call here also creates the download manager, its cache and the tracker.
        AdaptiveExoplayer.getInstance().getDownloadManager().addDownload(downloadRequest);

        // videoPosition must be a valid index into videoList; id, name, duration and URL come from
        // the extras, while counts, favourite, status, image, priority, views and subscription
        // come from this entry.
        VideoModel video = videoList.get(videoPosition);
        // A count above 0 means the id is already stored, so its row is updated instead of
        // inserted.
        if (dbHandler.getVideoCount(videoId) > 0) {
            dbHandler.update_into_videos(videoId, videoName, videoDuration, videoUrl, video.getVideo_like_cnt(), video.getVideo_dislike_cnt(), video.getVideo_favourite(), video.getVideo_status(), video.getVideo_image(), video.getVS_Status(), video.getVideo_priority(), video.getVideo_views(), video.getVideo_subscription(), database);
        } else {
            dbHandler.insert_into_videos(videoId, videoName, videoDuration, videoUrl, video.getVideo_like_cnt(), video.getVideo_dislike_cnt(), video.getVideo_favourite(), video.getVideo_status(), video.getVideo_image(), video.getVS_Status(), video.getVideo_priority(), video.getVideo_views(), video.getVideo_subscription(), database);
        }
        // The toast confirms only that the request was queued; the download itself runs inside the
        // manager.
        Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the decoders and network resources the player holds; the field is then
        // cleared so the released player is not used again.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
