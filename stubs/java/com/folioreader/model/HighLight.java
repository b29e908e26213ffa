// Stand-in for FolioReader's HighLight (not served): a highlight in a book; the stand-in reader makes none.
package com.folioreader.model;

public interface HighLight {
    enum HighLightAction {
    }
}
