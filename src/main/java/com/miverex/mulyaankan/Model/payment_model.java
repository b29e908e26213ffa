/*
 * Bundles an order id with exam and ET_ values and an activity name into one object. The object is
 * built through an eleven-argument constructor, after which each field can be read or replaced on
 * its own. Every value is a String and nothing is checked, so nulls pass straight through.
 * Serializable lets the whole bundle be written out as one object.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

public  class payment_model implements Serializable {
    /**
     * All eleven parameters are Strings, so passing them in the wrong order still compiles, and
     * each argument lands in the field matching its position. No no-arg constructor is declared,
     * so every instance must be created through this one.
     */
    public payment_model(String generate_order_id, String exam_id, String exam_name, String exam_ET_id, String exam_description, String exam_price, String exam_period, String exam_status, String ET_id, String ET_name, String activity_name) {

        this.generate_order_id = generate_order_id;
        this.exam_id = exam_id;
        this.exam_name = exam_name;
        this.exam_ET_id = exam_ET_id;
        this.exam_description=exam_description;
        this.exam_price = exam_price;
        this.exam_period = exam_period;
        this.exam_status = exam_status;
        this.ET_id = ET_id;
        this.ET_name = ET_name;
        // The lowercase activity_name parameter is stored in the capital-A Activity_name field,
        // which the getter and setter also use.
        this.Activity_name =activity_name ;
    }

    private String generate_order_id;

    public String getGenerate_order_id() {
        return generate_order_id;
    }

    public void setGenerate_order_id(String generate_order_id) {
        this.generate_order_id = generate_order_id;
    }

    /**
     * Declared after the constructor that assigns it; Java allows this, and the field holds null
     * by default until the constructor body runs.
     */
    private String Activity_name;



    public String getActivity_name() {
        return Activity_name;
    }

    /**
     * Assigns without this. because the parameter's lowercase a already keeps its name distinct
     * from the field Activity_name.
     */
    public void setActivity_name(String activity_name) {
        Activity_name = activity_name;
    }

    private String exam_id;
    private String exam_name;
    private String exam_ET_id;
    private String exam_description;
    /**
     * Price stays text; totaling payments needs parsing, for example new BigDecimal("199") added
     * to new BigDecimal("0.50") gives 199.50.
     */
    private String exam_price;
    private String exam_period;
    private String exam_status;
    /**
     * ET_id and exam_ET_id are separate fields filled by separate constructor arguments; nothing
     * ensures they hold the same value.
     */
    private String ET_id;
    private String ET_name;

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

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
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
}
