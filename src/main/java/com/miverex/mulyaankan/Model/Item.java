/*
 * Serializable holder for three strings: a question number, a flag value and a bookmark value, all
 * set by the constructor and changeable through setters.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

public class Item implements Serializable {

    private String questionNo, question_flag, question_bookmark;

    /**
     * Arguments are stored in the order questionNo, question_flag, question_bookmark without
     * checks, so nulls pass straight through.
     */
    public Item(String questionNo, String question_flag, String question_bookmark) {
        this.questionNo = questionNo;
        this.question_flag = question_flag;
        this.question_bookmark = question_bookmark;
    }


    public String getQuestion_flag() {
        return question_flag;
    }

    public void setQuestion_flag(String question_flag) {
        this.question_flag = question_flag;
    }

    public String getQuestion_bookmark() {
        return question_bookmark;
    }

    public void setQuestion_bookmark(String question_bookmark) {
        this.question_bookmark = question_bookmark;
    }

    public String getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }
}
