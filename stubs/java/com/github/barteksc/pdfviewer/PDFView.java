// Stand-in for AndroidPdfViewer's PDFView (the served fork needs native pdfium): a plain FrameLayout that keeps the source it was asked to load; it renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.InputStream;

public class PDFView extends FrameLayout {
    private Object source;
    private boolean loaded;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** What the last load() was given (here an InputStream, possibly null). */
    public Object getSource() {
        return source;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public class Configurator {
        private final Object source;

        private Configurator(Object source) {
            this.source = source;
        }

        public void load() {
            PDFView.this.source = source;
            PDFView.this.loaded = true;
        }
    }
}
