/*
 * Holds one record that combines N_ fields, including N_exam_id and N_read_status, with a full set
 * of exam_ fields, ET_name, subscription_ terms and exam_cnt, all stored as Strings. It is
 * Serializable, so instances can move between screens in an Intent or Bundle, and toString prints
 * every field in declaration order.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the field list changes the computed one and
 * breaks reading instances serialized before the change.
 */
public class OfferPromotionModel implements Serializable {
    private String N_id;
    /**
     * N_timestamp is text, so ordering records by it gives a time order only if every value shares
     * one format that sorts lexically.
     */
    private String N_timestamp;
    private String N_user_id;
    /**
     * N_image and exam_image are separate image strings, one for the N_ part of the record and one
     * for the exam part.
     */
    private String N_image;
    private String N_header;
    private String N_description;
    /**
     * Read status is a String, so callers must agree on which text marks an entry as read; nothing
     * here restricts the value.
     */
    private String N_read_status;
    /**
     * N_exam_id and exam_id are separate fields with no code linking them, so setting one leaves
     * the other unchanged.
     */
    private String N_exam_id;
    private String N_type;
    private String exam_id;
    private String exam_image;
    private String exam_name;
    private String exam_name_marathi;
    private String exam_ET_id;
    private String exam_description;
    /**
     * Price and subscription_amt are both text, and neither is parsed or compared in this class.
     */
    private String exam_price;
    private String exam_period;
    private String exam_status;
    private String exam_syllabus;
    private String exam_timetable;
    /**
     * The expiry date stays unparsed, and its format is whatever the source supplied.
     */
    private String exam_expiry_date;
    /**
     * There is one image string for each of video, test, notes, demo and syllabus, each with its
     * own accessor; there is no favourites image field.
     */
    private String exam_image_video;
    private String exam_image_test;
    private String exam_image_notes;
    private String exam_image_demo;
    private String exam_image_syllabus;
    /**
     * exam_index is text, so sorting by it without parsing puts "10" before "2".
     */
    private String exam_index;
    /**
     * The field is spelled exam_subscription here, while ExamModel uses exam_subsciption, so
     * copying between the two classes needs the matching accessor on each side.
     */
    private String exam_subscription;
    /**
     * ET_name is present, but unlike ExamModel there is no ET_id field, so exam_ET_id is the only
     * ET id kept.
     */
    private String ET_name;
    private String subscription_amt;
    private String subscription_description;
    private String subscription_name;
    /**
     * exam_cnt is read and written through getExam_Cnt and setExam_Cnt with a capital C, so the
     * accessor names differ both from the field and from ExamModel's getExam_cnt.
     */
    private String exam_cnt;

    /**
     * Accessors hold no logic: each getter returns the field as stored, null included, and each
     * setter overwrites it without checks.
     */
    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getExam_image() {
        return exam_image;
    }

    public void setExam_image(String exam_image) {
        this.exam_image = exam_image;
    }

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

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public String getExam_syllabus() {
        return exam_syllabus;
    }

    public void setExam_syllabus(String exam_syllabus) {
        this.exam_syllabus = exam_syllabus;
    }

    public String getExam_timetable() {
        return exam_timetable;
    }

    public void setExam_timetable(String exam_timetable) {
        this.exam_timetable = exam_timetable;
    }

    public String getExam_expiry_date() {
        return exam_expiry_date;
    }

    public void setExam_expiry_date(String exam_expiry_date) {
        this.exam_expiry_date = exam_expiry_date;
    }

    public String getExam_image_video() {
        return exam_image_video;
    }

    public void setExam_image_video(String exam_image_video) {
        this.exam_image_video = exam_image_video;
    }

    public String getExam_image_test() {
        return exam_image_test;
    }

    public void setExam_image_test(String exam_image_test) {
        this.exam_image_test = exam_image_test;
    }

    public String getExam_image_notes() {
        return exam_image_notes;
    }

    public void setExam_image_notes(String exam_image_notes) {
        this.exam_image_notes = exam_image_notes;
    }

    public String getExam_image_demo() {
        return exam_image_demo;
    }

    public void setExam_image_demo(String exam_image_demo) {
        this.exam_image_demo = exam_image_demo;
    }

    public String getExam_image_syllabus() {
        return exam_image_syllabus;
    }

    public void setExam_image_syllabus(String exam_image_syllabus) {
        this.exam_image_syllabus = exam_image_syllabus;
    }

    public String getExam_index() {
        return exam_index;
    }

    public void setExam_index(String exam_index) {
        this.exam_index = exam_index;
    }

    public String getExam_subscription() {
        return exam_subscription;
    }

    public void setExam_subscription(String exam_subscription) {
        this.exam_subscription = exam_subscription;
    }

    public String getET_name() {
        return ET_name;
    }

    public void setET_name(String ET_name) {
        this.ET_name = ET_name;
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

    public String getExam_Cnt() {
        return exam_cnt;
    }

    public void setExam_Cnt(String exam_cnt) {
        this.exam_cnt = exam_cnt;
    }

    public String getN_read_status() {
        return N_read_status;
    }

    /**
     * The parameters are named n_..., so the bare assignment reaches the N_ field. Renaming a
     * parameter to match its field would shadow it and turn the line into a self-assignment that
     * leaves the field null.
     */
    public void setN_read_status(String n_read_status) {
        N_read_status = n_read_status;
    }

    public String getN_exam_id() {
        return N_exam_id;
    }

    public void setN_exam_id(String n_exam_id) {
        N_exam_id = n_exam_id;
    }

    public String getN_type() {
        return N_type;
    }

    public void setN_type(String n_type) {
        N_type = n_type;
    }

    public String getN_id() {
        return N_id;
    }

    public void setN_id(String n_id) {
        N_id = n_id;
    }

    public String getN_timestamp() {
        return N_timestamp;
    }

    public void setN_timestamp(String n_timestamp) {
        N_timestamp = n_timestamp;
    }

    public String getN_user_id() {
        return N_user_id;
    }

    public void setN_user_id(String n_user_id) {
        N_user_id = n_user_id;
    }

    public String getN_image() {
        return N_image;
    }

    public void setN_image(String n_image) {
        N_image = n_image;
    }

    public String getN_header() {
        return N_header;
    }

    public void setN_header(String n_header) {
        N_header = n_header;
    }

    public String getN_description() {
        return N_description;
    }

    public void setN_description(String n_description) {
        N_description = n_description;
    }

    /**
     * Wraps values in single quotes and prints null as the text null. N_user_id and the
     * subscription details appear verbatim in any log line that uses this output.
     */
    @Override
    public String toString() {
        return "OfferPromotionModel{" +
                "N_id='" + N_id + '\'' +
                ", N_timestamp='" + N_timestamp + '\'' +
                ", N_user_id='" + N_user_id + '\'' +
                ", N_image='" + N_image + '\'' +
                ", N_header='" + N_header + '\'' +
                ", N_description='" + N_description + '\'' +
                ", N_read_status='" + N_read_status + '\'' +
                ", N_exam_id='" + N_exam_id + '\'' +
                ", N_type='" + N_type + '\'' +
                ", exam_id='" + exam_id + '\'' +
                ", exam_image='" + exam_image + '\'' +
                ", exam_name='" + exam_name + '\'' +
                ", exam_name_marathi='" + exam_name_marathi + '\'' +
                ", exam_ET_id='" + exam_ET_id + '\'' +
                ", exam_description='" + exam_description + '\'' +
                ", exam_price='" + exam_price + '\'' +
                ", exam_period='" + exam_period + '\'' +
                ", exam_status='" + exam_status + '\'' +
                ", exam_syllabus='" + exam_syllabus + '\'' +
                ", exam_timetable='" + exam_timetable + '\'' +
                ", exam_expiry_date='" + exam_expiry_date + '\'' +
                ", exam_image_video='" + exam_image_video + '\'' +
                ", exam_image_test='" + exam_image_test + '\'' +
                ", exam_image_notes='" + exam_image_notes + '\'' +
                ", exam_image_demo='" + exam_image_demo + '\'' +
                ", exam_image_syllabus='" + exam_image_syllabus + '\'' +
                ", exam_index='" + exam_index + '\'' +
                ", exam_subscription='" + exam_subscription + '\'' +
                ", ET_name='" + ET_name + '\'' +
                ", subscription_amt='" + subscription_amt + '\'' +
                ", subscription_description='" + subscription_description + '\'' +
                ", subscription_name='" + subscription_name + '\'' +
                ", exam_cnt='" + exam_cnt + '\'' +
                '}';
    }
}
