/*
 * Callback reporting a click on a list position, with an action string and paragraph text.
 */
package com.miverex.mulyaankan.Interface;

public interface ActionClickListner {
    void onClick(int position, String action, String paragraph);
}
