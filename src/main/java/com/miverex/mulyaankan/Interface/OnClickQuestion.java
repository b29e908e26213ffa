/*
 * Callback that receives only the position of the clicked entry.
 */
package com.miverex.mulyaankan.Interface;

public interface OnClickQuestion {
    void onItemClick(int position);
}
