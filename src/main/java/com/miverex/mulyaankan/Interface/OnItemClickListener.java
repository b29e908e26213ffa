/*
 * Generic click callback passing the clicked view, its position and the typed item.
 */
package com.miverex.mulyaankan.Interface;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
