// Stand-in for FolioReader's ReadLocatorListener (not served): told of the reading position to save.
package com.folioreader.util;

import com.folioreader.model.locators.ReadLocator;

public interface ReadLocatorListener {
    void saveReadLocator(ReadLocator readLocator);
}
