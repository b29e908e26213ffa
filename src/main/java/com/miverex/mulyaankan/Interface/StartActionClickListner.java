/*
 * Click callback carrying a position, an action string, a QuestionDetail and a list of Item
 * entries, each holding a question number, flag and bookmark value.
 */
package com.miverex.mulyaankan.Interface;

import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;

import java.util.ArrayList;

public interface StartActionClickListner {
    void onClick(int position, String action, QuestionDetail questionDetail, ArrayList<Item> gridItems);
}
