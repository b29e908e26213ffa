// Stand-in for pdfviewpager's RemotePDFViewPager (not served): a plain ViewPager that downloads its PDF into the cache dir; it draws no pages.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {
    private final String url;
    private final String destinationPath;

    /** Downloads url to the cache dir, under the name FileUtil.extractFileNameFromURL gives, and tells listener. */
    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        this.url = url;
        this.destinationPath = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url)).getAbsolutePath();
        new DownloadFile(listener).download(url, destinationPath);
    }

    public String getUrl() {
        return url;
    }

    public String getDestinationPath() {
        return destinationPath;
    }
}
