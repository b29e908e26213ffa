// Stand-in for FolioReader's AppUtil (not served): the stand-in reader saves no config, so there is none to read.
package com.folioreader.util;

import android.content.Context;

import com.folioreader.Config;

public class AppUtil {
    /**
     * Always null here, whereas FolioReader's AppUtil reads back a saved Config.
     */
    public static Config getSavedConfig(Context context) {
        return null;
    }
}
