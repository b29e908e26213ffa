/*
 * Holds one test's settings and state, such as question count, timing, marks, status and attempt
 * values, each as a String with a getter and setter. No field is parsed or validated, so callers
 * comparing counts or times must convert them and handle null for fields never set.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, altering the fields changes the computed one, and
 * previously serialized instances no longer load.
 */
public class TestModel implements Serializable {


    /**
     * Count stored as text: "10".compareTo("9") is negative, so numeric ordering needs parsing
     * first.
     */
    private String question_cnt;
    private String test_active_status;
    private String test_subscription;

    /**
     * time_in_minute and test_time are separate fields; setting one leaves the other unchanged, so
     * code reading either must know which one its data source fills.
     */
    public String getTime_in_minute() {
        return time_in_minute;
    }

    public void setTime_in_minute(String time_in_minute) {
        this.time_in_minute = time_in_minute;
    }

    private String time_in_minute;

    public String getQuestion_cnt() {
        return question_cnt;
    }

    public void setQuestion_cnt(String question_cnt) {
        this.question_cnt = question_cnt;
    }

    public String getTest_active_status() {
        return test_active_status;
    }

    public void setTest_active_status(String test_active_status) {
        this.test_active_status = test_active_status;
    }

    public String getTest_subscription() {
        return test_subscription;
    }

    public void setTest_subscription(String test_subscription) {
        this.test_subscription = test_subscription;
    }

    private String test_id;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    private String test_subject_id;

    public String getTest_subject_id() {
        return test_subject_id;
    }

    public void setTest_subject_id(String test_subject_id) {
        this.test_subject_id = test_subject_id;
    }



    private String test_name;

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    private String  test_time;

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    private String test_marks;

    public String getTest_marks() {
        return test_marks;
    }

    public void setTest_marks(String test_marks) {
        this.test_marks = test_marks;
    }

    /**
     * Status, active status and attempt are separate strings with no shared logic; this class
     * never derives one from another.
     */
    private String test_status;

    public String getTest_status() {
        return test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }

    private String test_attempt;

    public String getTest_attempt() {
        return test_attempt;
    }

    public void setTest_attempt(String test_attempt) {
        this.test_attempt = test_attempt;
    }


}
