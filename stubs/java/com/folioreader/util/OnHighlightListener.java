// Stand-in for FolioReader's OnHighlightListener (not served): told of highlight changes.
package com.folioreader.util;

import com.folioreader.model.HighLight;

public interface OnHighlightListener {
    void onHighlight(HighLight highlight, HighLight.HighLightAction type);
}
