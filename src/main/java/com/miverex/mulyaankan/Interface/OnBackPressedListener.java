/*
 * Callback implemented by screens that handle the back key themselves, as fragmentHome does.
 */
package com.miverex.mulyaankan.Interface;

public interface OnBackPressedListener {
    void onBackPressed();
}
