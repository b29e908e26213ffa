/*
 * Carries a mix of exam, subscription and whats_new values in a single object, each a String with
 * a plain getter and setter. Nothing ties these groups together: a caller may fill only the
 * whats_new fields or only the exam fields, and every untouched field reads back as null. Because
 * prices, counts, dates and indexes are all Strings, any ordering, comparison or arithmetic has to
 * parse them first.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape;
 * changing the field set breaks loading of instances serialized before the change.
 */
public class SliderItem implements Serializable
{
    private String exam_syllabus;


    /**
     * A count held as text; combining two counts with + concatenates them, so "3" and "4" give
     * "34" unless both are parsed first.
     */
    private String exam_cnt;

    public String getExam_syllabus() {
        return exam_syllabus;
    }
    public void setExam_syllabus(String exam_syllabus)
    {
        this.exam_syllabus=exam_syllabus;

    }

    public String getExam_cnt() {
        return exam_cnt;
    }
    public void setExam_cnt(String exam_cnt)
    {
        this.exam_cnt=exam_cnt;

    }
    private String exam_timetable;

    public String getExam_timetable() {
        return exam_timetable;
    }
    public void setExam_timetable(String exam_timetable)
    {
        this.exam_timetable=exam_timetable;

    }

    /**
     * Fields are grouped here while their accessors come below: first every getter, then the
     * matching setters in the same order.
     */
    private String exam_ET_id;
    private String exam_description;
    /**
     * Price and subscription amount are strings, so sorting them as text puts "100" before "20";
     * parse to a number before comparing.
     */
    private String exam_price;
    private String exam_period;
    private String exam_name_marathi;
    private String exam_name_img;
    private String ET_name;
    private String exam_subscription;
    private String subscription_amt;
    private String subscription_description;
    private String subscription_name;
    /**
     * Expiry date is opaque text; deciding whether it has passed means parsing it in whatever
     * format the data source uses.
     */
    private String exam_expiry_date;
    private String exam_name;
    private String exam_id;
    private String whats_new_exam_id;
    private String whats_new_type;
    private String whats_new_id;
    /**
     * Index kept as a String, so using it to order items needs Integer.parseInt, which throws
     * NumberFormatException on null, empty or non-digit values.
     */
    private String whats_new_index;
    private String whats_new_image;



    public String getExam_ET_id() {
        return exam_ET_id;
    }

    public String getExam_description() {
        return exam_description;
    }

    public String getExam_price() {
        return exam_price;
    }

    public String getExam_period() {
        return exam_period;
    }

    public String getExam_name_marathi() {
        return exam_name_marathi;
    }

    public String getExam_name_img() {
        return exam_name_img;
    }

    public String getET_name() {
        return ET_name;
    }

    public String getExam_subscription() {
        return exam_subscription;
    }

    public String getSubscription_amt() {
        return subscription_amt;
    }

    public String getSubscription_description() {
        return subscription_description;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public String getExam_expiry_date() {
        return exam_expiry_date;
    }

    public void setExam_ET_id(String exam_ET_id) {
        this.exam_ET_id = exam_ET_id;
    }

    public void setExam_description(String exam_description) {
        this.exam_description = exam_description;
    }

    public void setExam_price(String exam_price) {
        this.exam_price = exam_price;
    }

    public void setExam_period(String exam_period) {
        this.exam_period = exam_period;
    }

    public void setExam_name_marathi(String exam_name_marathi) {
        this.exam_name_marathi = exam_name_marathi;
    }

    public void setExam_name_img(String exam_name_img) {
        this.exam_name_img = exam_name_img;
    }

    public void setET_name(String ET_name) {
        this.ET_name = ET_name;
    }

    public void setExam_subscription(String exam_subscription) {
        this.exam_subscription = exam_subscription;
    }

    public void setSubscription_amt(String subscription_amt) {
        this.subscription_amt = subscription_amt;
    }

    public void setSubscription_description(String subscription_description) {
        this.subscription_description = subscription_description;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public void setExam_expiry_date(String exam_expiry_date) {
        this.exam_expiry_date = exam_expiry_date;
    }



    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    /**
     * whats_new_exam_id is a separate field from exam_id; setting one does not update the other,
     * so a caller that needs them equal must set both.
     */
    public String getWhats_new_exam_id() {
        return whats_new_exam_id;
    }

    public void setWhats_new_exam_id(String whats_new_exam_id) {
        this.whats_new_exam_id = whats_new_exam_id;
    }

    public String getWhats_new_type() {
        return whats_new_type;
    }

    public void setWhats_new_type(String whats_new_type) {
        this.whats_new_type = whats_new_type;
    }

    public String getWhats_new_id() {
        return whats_new_id;
    }

    public void setWhats_new_id(String whats_new_id) {
        this.whats_new_id = whats_new_id;
    }


    public String getWhats_new_index() {
        return whats_new_index;
    }

    public void setWhats_new_index(String whats_new_index) {
        this.whats_new_index = whats_new_index;
    }

    /**
     * Image reference stored as given; no URL or path checking happens here.
     */
    public String getWhats_new_image() {
        return whats_new_image;
    }

    public void setWhats_new_image(String whats_new_image) {
        this.whats_new_image = whats_new_image;
    }






}
