/*
 * Holds one exam record as String fields, each with a plain getter and setter and no validation,
 * so any field may be null until set. The fields fall into exam_ details, ET_id and ET_name,
 * subscription_ terms, a UE_ group, and video, notes and test values. Serializable lets whole
 * instances go into an Intent extra or Bundle, and toString prints every field in declaration
 * order.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and makes previously serialized copies fail with
 * InvalidClassException.
 */
public class ExamModel implements Serializable {
    /**
     * Ids are Strings too, so they must be compared with equals, not ==.
     */
    private String exam_id;
    private String exam_name;
    private String exam_ET_id;
    private String exam_description;
    /**
     * Price is stored as text, so code doing arithmetic must parse it and handle null or
     * non-numeric values, which Integer.parseInt and Double.parseDouble reject with an exception.
     */
    private String exam_price;
    private String exam_period;
    private String exam_status;
    private String ET_id;
    private String ET_name;
    private String exam_name_marathi;
    private String exam_name_img;
    private String exam_syllabus;
    /**
     * The count is also kept as a String, so comparing "10" with "9" orders them lexically,
     * putting "10" first, unless the values are parsed.
     */
    private String exam_cnt;
    private String exam_period_status;
    private String exam_timetable;
    private String exam_subsciption;
    /**
     * subscription_amt is a separate String from exam_price, and nothing in this class links or
     * checks the two.
     */
    private String subscription_amt;
    private String subscription_description;
    private String subscription_name;
    /**
     * The expiry date and the UE_ date fields are unparsed strings with no format imposed here, so
     * any code comparing them must know the format the data arrives in.
     */
    private String exam_expiry_date;
    private String exam_image;
    /**
     * The UE_ fields form their own group, with their own price in UE_price, kept apart from
     * exam_price and subscription_amt.
     */
    private String UE_timestamp;
    private String UE_reg_date;
    private String UE_end_date;
    private String UE_order_no;
    private String UE_transaction_id;
    private String UE_price;
    /**
     * video, notes and test are single strings each, and this class does not interpret their
     * content.
     */
    private String video;
    private String notes;
    private String test;

    public String getExam_expiry_date() {
        return exam_expiry_date;
    }

    public void setExam_expiry_date(String exam_expiry_date) {
        this.exam_expiry_date = exam_expiry_date;
    }

    public String getSubscription_amt() {
        return subscription_amt;
    }

    public void setSubscription_amt(String subscription_amt) {
        this.subscription_amt = subscription_amt;
    }

    public String getSubscription_description() {
        return subscription_description;
    }

    public void setSubscription_description(String subscription_description) {
        this.subscription_description = subscription_description;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    /**
     * The accessor names copy the field spelling exam_subsciption exactly, while
     * OfferPromotionModel spells its counterpart exam_subscription. Code moving data between the
     * two classes must therefore call differently named methods.
     */
    public String getExam_subsciption() {
        return exam_subsciption;
    }

    public void setExam_subsciption(String exam_subsciption) {
        this.exam_subsciption = exam_subsciption;
    }

    public String getExam_timetable() {
        return exam_timetable;
    }

    public void setExam_timetable(String exam_timetable) {
        this.exam_timetable = exam_timetable;
    }

    /**
     * getExam_cnt uses a lowercase c, unlike OfferPromotionModel's getExam_Cnt for its field of
     * the same name.
     */
    public String getExam_cnt() {
        return exam_cnt;
    }

    public void setExam_cnt(String exam_cnt) {
        this.exam_cnt = exam_cnt;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public String getExam_period_status() {
        return exam_period_status;
    }

    public void setExam_period_status(String exam_period_status) {
        this.exam_period_status = exam_period_status;
    }

    public String getExam_image() {
        return exam_image;
    }

    public void setExam_image(String exam_image) {
        this.exam_image = exam_image;
    }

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

    public String getExam_syllabus() {
        return exam_syllabus;
    }

    public void setExam_syllabus(String exam_syllabus) {
        this.exam_syllabus = exam_syllabus;
    }

    public String getExam_name_img() {
        return exam_name_img;
    }

    public void setExam_name_img(String exam_name_img) {
        this.exam_name_img = exam_name_img;
    }

    public String getExam_name_marathi() {
        return exam_name_marathi;
    }

    public void setExam_name_marathi(String exam_name_marathi) {
        this.exam_name_marathi = exam_name_marathi;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_ET_id() {
        return exam_ET_id;
    }

    public void setExam_ET_id(String exam_ET_id) {
        this.exam_ET_id = exam_ET_id;
    }

    public String getExam_description() {
        return exam_description;
    }

    public void setExam_description(String exam_description) {
        this.exam_description = exam_description;
    }

    public String getExam_price() {
        return exam_price;
    }

    public void setExam_price(String exam_price) {
        this.exam_price = exam_price;
    }

    public String getExam_period() {
        return exam_period;
    }

    public void setExam_period(String exam_period) {
        this.exam_period = exam_period;
    }

    public String getET_id() {
        return ET_id;
    }

    public void setET_id(String ET_id) {
        this.ET_id = ET_id;
    }

    public String getET_name() {
        return ET_name;
    }

    public void setET_name(String ET_name) {
        this.ET_name = ET_name;
    }

    /**
     * Wraps each value in single quotes and prints null as the text null. The output includes
     * UE_order_no and UE_transaction_id verbatim, so any log line built from it carries those
     * values.
     */
    @Override
    public String toString() {
        return "ExamModel{" +
                "exam_id='" + exam_id + '\'' +
                ", exam_name='" + exam_name + '\'' +
                ", exam_ET_id='" + exam_ET_id + '\'' +
                ", exam_description='" + exam_description + '\'' +
                ", exam_price='" + exam_price + '\'' +
                ", exam_period='" + exam_period + '\'' +
                ", exam_status='" + exam_status + '\'' +
                ", ET_id='" + ET_id + '\'' +
                ", ET_name='" + ET_name + '\'' +
                ", exam_name_marathi='" + exam_name_marathi + '\'' +
                ", exam_name_img='" + exam_name_img + '\'' +
                ", exam_syllabus='" + exam_syllabus + '\'' +
                ", exam_cnt='" + exam_cnt + '\'' +
                ", exam_period_status='" + exam_period_status + '\'' +
                ", exam_timetable='" + exam_timetable + '\'' +
                ", exam_subsciption='" + exam_subsciption + '\'' +
                ", subscription_amt='" + subscription_amt + '\'' +
                ", subscription_description='" + subscription_description + '\'' +
                ", subscription_name='" + subscription_name + '\'' +
                ", exam_expiry_date='" + exam_expiry_date + '\'' +
                ", exam_image='" + exam_image + '\'' +
                ", UE_timestamp='" + UE_timestamp + '\'' +
                ", UE_reg_date='" + UE_reg_date + '\'' +
                ", UE_end_date='" + UE_end_date + '\'' +
                ", UE_order_no='" + UE_order_no + '\'' +
                ", UE_transaction_id='" + UE_transaction_id + '\'' +
                ", UE_price='" + UE_price + '\'' +
                ", video='" + video + '\'' +
                ", notes='" + notes + '\'' +
                ", test='" + test + '\'' +
                '}';
    }
}
