// Stand-in for FolioReader's Config (not served): keeps the reading direction it was given.
package com.folioreader;

public class Config {
    public enum AllowedDirection {
        VERTICAL_AND_HORIZONTAL
    }

    private AllowedDirection allowedDirection;

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        this.allowedDirection = allowedDirection;
        return this;
    }

    public AllowedDirection getAllowedDirection() {
        return allowedDirection;
    }
}
