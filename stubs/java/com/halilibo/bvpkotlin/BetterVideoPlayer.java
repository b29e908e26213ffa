// Stand-in for BetterVideoPlayer (not served): a plain FrameLayout that keeps the source it was given; it plays nothing.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BetterVideoPlayer extends FrameLayout {
    private Uri source;
    private boolean paused;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public Uri getSource() {
        return source;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }
}
