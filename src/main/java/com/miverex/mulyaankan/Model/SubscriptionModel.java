/*
 * Holds one subscription record as String fields: exam image and names, an ET_name, and
 * UE_-prefixed timestamps, dates, order number, transaction id and price. Each getter returns what
 * its setter stored, or null for anything unset, and no value is parsed or checked.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the fields change, and
 * older serialized forms stop deserializing.
 */
public class SubscriptionModel implements Serializable {

    private String exam_image;
    private String exam_name;
    private String exam_name_marathi;

    public String getExam_image() {
        return exam_image;
    }

    public void setExam_image(String exam_image) {
        this.exam_image = exam_image;
    }

    private String ET_name;

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_name_marathi() {
        return exam_name_marathi;
    }

    public void setExam_name_marathi(String exam_name_marathi) {
        this.exam_name_marathi = exam_name_marathi;
    }

    public String getET_name() {
        return ET_name;
    }

    public void setET_name(String ET_name) {
        this.ET_name = ET_name;
    }

    /**
     * The UE_ accessors appear before their field declarations below; Java resolves fields
     * regardless of where they sit inside the class.
     */
    public String getUE_timestamp() {
        return UE_timestamp;
    }

    public void setUE_timestamp(String UE_timestamp) {
        this.UE_timestamp = UE_timestamp;
    }

    public String getUE_reg_date() {
        return UE_reg_date;
    }

    public void setUE_reg_date(String UE_reg_date) {
        this.UE_reg_date = UE_reg_date;
    }

    public String getUE_end_date() {
        return UE_end_date;
    }

    public void setUE_end_date(String UE_end_date) {
        this.UE_end_date = UE_end_date;
    }

    private String UE_timestamp;
    /**
     * Registration and end dates are separate strings, so nothing here ensures the end follows the
     * start; a caller comparing them must parse both.
     */
    private String UE_reg_date;
    private String UE_end_date;
    private String UE_order_no;
    private String UE_transaction_id;
    /**
     * Price as text; arithmetic needs parsing, for example new BigDecimal("499.00") keeps both
     * decimal places, where a double would not show them.
     */
    private String UE_price;

    public String getUE_order_no() {
        return UE_order_no;
    }

    public void setUE_order_no(String UE_order_no) {
        this.UE_order_no = UE_order_no;
    }

    public String getUE_transaction_id() {
        return UE_transaction_id;
    }

    public void setUE_transaction_id(String UE_transaction_id) {
        this.UE_transaction_id = UE_transaction_id;
    }

    public String getUE_price() {
        return UE_price;
    }

    public void setUE_price(String UE_price) {
        this.UE_price = UE_price;
    }
}
