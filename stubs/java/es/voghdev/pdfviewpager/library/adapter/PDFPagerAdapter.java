// Stand-in for pdfviewpager's PDFPagerAdapter (not served): a plain PagerAdapter that keeps the PDF it was given and renders no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class PDFPagerAdapter extends PagerAdapter {
    private final String pdfPath;
    private boolean closed;

    /** pdfPath is a path, or a file name in the cache dir (where RemotePDFViewPager puts its download). */
    public PDFPagerAdapter(Context context, String pdfPath) {
        File file = new File(pdfPath);
        this.pdfPath = file.isAbsolute() ? pdfPath : new File(context.getCacheDir(), pdfPath).getAbsolutePath();
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
