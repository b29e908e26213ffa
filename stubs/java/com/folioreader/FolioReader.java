// Stand-in for FolioReader (not served): a plain epub reader that keeps the book path, config and listeners it was given; it renders nothing.
package com.folioreader;

import com.folioreader.model.HighLight;
import com.folioreader.model.locators.ReadLocator;
import com.folioreader.ui.base.OnSaveHighlight;
import com.folioreader.util.OnHighlightListener;
import com.folioreader.util.ReadLocatorListener;

import java.util.List;

public class FolioReader {
    private static FolioReader instance;

    private String bookPath;
    private Config config;
    private ReadLocator readLocator;
    private List<HighLight> receivedHighLights;
    private OnHighlightListener onHighlightListener;
    private ReadLocatorListener readLocatorListener;
    private OnClosedListener onClosedListener;

    public interface OnClosedListener {
        void onFolioReaderClosed();
    }

    public static synchronized FolioReader get() {
        if (instance == null) instance = new FolioReader();
        return instance;
    }

    /**
     * Only stores the path; FolioReader's openBook starts its reader activity.
     */
    public void openBook(String path) {
        this.bookPath = path;
    }

    /** The path the last openBook was given. */
    public String getBookPath() {
        return bookPath;
    }

    /**
     * overrideConfig is ignored; FolioReader passes it on to decide whether a saved config wins.
     */
    public FolioReader setConfig(Config config, boolean overrideConfig) {
        this.config = config;
        return this;
    }

    public Config getConfig() {
        return config;
    }

    public FolioReader setReadLocator(ReadLocator readLocator) {
        this.readLocator = readLocator;
        return this;
    }

    public ReadLocator getReadLocator() {
        return readLocator;
    }

    public FolioReader setOnHighlightListener(OnHighlightListener listener) {
        this.onHighlightListener = listener;
        return this;
    }

    public OnHighlightListener getOnHighlightListener() {
        return onHighlightListener;
    }

    public FolioReader setReadLocatorListener(ReadLocatorListener listener) {
        this.readLocatorListener = listener;
        return this;
    }

    public ReadLocatorListener getReadLocatorListener() {
        return readLocatorListener;
    }

    public FolioReader setOnClosedListener(OnClosedListener listener) {
        this.onClosedListener = listener;
        return this;
    }

    public OnClosedListener getOnClosedListener() {
        return onClosedListener;
    }

    /** Keeps the highlights and tells the caller it is done. */
    public void saveReceivedHighLights(List<HighLight> highLights, OnSaveHighlight onSaveHighlight) {
        // Calls onFinished at once; FolioReader first saves the highlights in the background.
        this.receivedHighLights = highLights;
        onSaveHighlight.onFinished();
    }

    public List<HighLight> getReceivedHighLights() {
        return receivedHighLights;
    }
}
