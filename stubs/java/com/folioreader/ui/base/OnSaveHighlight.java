// Stand-in for FolioReader's OnSaveHighlight (not served): told when received highlights are saved.
package com.folioreader.ui.base;

public interface OnSaveHighlight {
    void onFinished();
}
