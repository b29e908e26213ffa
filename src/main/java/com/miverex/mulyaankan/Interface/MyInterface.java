/*
 * Declares one no-argument callback, getVideo, with no result, for implementers to supply.
 */
package com.miverex.mulyaankan.Interface;

public interface MyInterface {
    void getVideo();
}
