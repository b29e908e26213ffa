package com.miverex.mulyaankan.Fragment;

import com.folioreader.model.HighLight;

/**
 * A highlight saved for an e-book, as read from the app's highlights asset.
 */
public class HighlightData implements HighLight {
}
