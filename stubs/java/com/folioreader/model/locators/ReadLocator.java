// Stand-in for FolioReader's ReadLocator (not served): a reading position, kept as the JSON it was read from.
package com.folioreader.model.locators;

public class ReadLocator {
    private final String json;

    private ReadLocator(String json) {
        this.json = json;
    }

    /** null when there is no JSON (the app passes null when its asset is missing). */
    public static ReadLocator fromJson(String json) {
        return json == null ? null : new ReadLocator(json);
    }

    public String toJson() {
        return json;
    }
}
