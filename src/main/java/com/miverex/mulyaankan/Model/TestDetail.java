/*
 * Stores one UT_-prefixed row made of an id, user id, test id and start and end timestamps. All
 * values are Strings set through getter and setter pairs with no checks.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

public class TestDetail implements Serializable {


    private String UT_id;
    private String UT_user_id;

    public String getUT_id() {
        return UT_id;
    }

    public void setUT_id(String UT_id) {
        this.UT_id = UT_id;
    }

    public String getUT_user_id() {
        return UT_user_id;
    }

    public void setUT_user_id(String UT_user_id) {
        this.UT_user_id = UT_user_id;
    }

    public String getUT_test_id() {
        return UT_test_id;
    }

    public void setUT_test_id(String UT_test_id) {
        this.UT_test_id = UT_test_id;
    }

    /**
     * Start and end timestamps are independent strings; nothing requires the end to be set after
     * the start or to be later, so a duration needs both parsed by the caller.
     */
    public String getUT_start_timestamp() {
        return UT_start_timestamp;
    }

    public void setUT_start_timestamp(String UT_start_timestamp) {
        this.UT_start_timestamp = UT_start_timestamp;
    }

    public String getUT_end_timestamp() {
        return UT_end_timestamp;
    }

    public void setUT_end_timestamp(String UT_end_timestamp) {
        this.UT_end_timestamp = UT_end_timestamp;
    }

    private String UT_test_id;
    private String UT_start_timestamp;
    private String UT_end_timestamp;

}
