/*
 * Holds one record that combines a question's text, its four options and per-option marks with a
 * set of TA_-prefixed values. Every value is a plain String, read and written through a getter and
 * setter pair. No method validates, parses or converts anything, so numbers, flags and timestamps
 * stay in whatever string form the caller supplies. Any field never set reads back as null.
 * Implementing Serializable lets the whole record be written out as one object.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that derived value, and previously serialized instances
 * then fail to load with an InvalidClassException.
 */
public class QuestionDetail implements Serializable {


    /**
     * Document reference kept as an opaque string; the getter returns exactly what the setter
     * stored, including null or an empty string.
     */
    private String TA_admin_ans_doc ;

    public String getTA_admin_ans_doc() {
        return TA_admin_ans_doc;
    }

    public void setTA_admin_ans_doc(String TA_admin_ans_doc) {
        this.TA_admin_ans_doc = TA_admin_ans_doc;
    }

    private String question_pdf ;

    public String getQuestion_pdf() {
        return question_pdf;
    }

    public void setQuestion_pdf(String question_pdf) {
        this.question_pdf = question_pdf;
    }

    /**
     * Kept as a String rather than a boolean, so callers must compare the text themselves; "1",
     * "true" and " true" are three distinct values here.
     */
    private String question_flag ;

    public String getQuestion_flag() {
        return question_flag;
    }

    public void setQuestion_flag(String question_flag) {
        this.question_flag = question_flag;
    }


    private String TA_id;

    public String getTA_id() {
        return TA_id;
    }

    public void setTA_id(String TA_id) {
        this.TA_id = TA_id;
    }

   /**
    * The TA_ fields declared from here on get their accessors further down, after the question
    * fields, so look there when adding or renaming one.
    */
   private String TA_UT_id;



    private String TA_question_id;



    private String TA_ans;



   private   String TA_time;



   private  String TA_status;


  /**
   * Marks are text, so any arithmetic needs the caller to parse them: Integer.parseInt("4") gives
   * 4, while a null or "" value throws NumberFormatException.
   */
  private   String TA_marks;


   private String question_id;



   private String question_name;



  private  String question_paragraph;



  /**
   * Options A to D pair by letter with the four question_marks_opt_ fields below, but nothing
   * links them in code; keeping each letter's text and marks consistent is up to whatever fills
   * the object.
   */
  private  String question_opt_A;



  private  String question_opt_B;



  private  String question_opt_C;



  private  String question_opt_D;



  private  String question_marks_opt_A;



   private String question_marks_opt_B;



   private String question_marks_opt_C;



   private String question_marks_opt_D;



    /**
     * Stored independently of the option fields; no method checks that it names one of A to D or
     * matches any option text.
     */
    private String question_ans;



   private  String question_ans_desc;



   private  String question_test_id;



   private String question_type;



    /**
     * Each setter assigns the reference directly with no null check or trimming, and each getter
     * hands it back unchanged, so two reads with no set between them return the same String
     * object.
     */
    public String getTA_UT_id() {
        return TA_UT_id;
    }

    public void setTA_UT_id(String TA_UT_id) {
        this.TA_UT_id = TA_UT_id;
    }
    public String getTA_question_id() {
        return TA_question_id;
    }

    public void setTA_question_id(String TA_question_id) {
        this.TA_question_id = TA_question_id;
    }



    public String getTA_ans() {
        return TA_ans;
    }

    public void setTA_ans(String TA_ans) {
        this.TA_ans = TA_ans;
    }

    public String getTA_time() {
        return TA_time;
    }

    public void setTA_time(String TA_time) {
        this.TA_time = TA_time;
    }



    public String getTA_status() {
        return TA_status;
    }

    public void setTA_status(String TA_status) {
        this.TA_status = TA_status;
    }

    public String getTA_marks() {
        return TA_marks;
    }

    public void setTA_marks(String TA_marks) {
        this.TA_marks = TA_marks;
    }





    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }






    public String getQuestion_paragraph() {
        return question_paragraph;
    }

    public void setQuestion_paragraph(String question_paragraph) {
        this.question_paragraph = question_paragraph;
    }

    public String getQuestion_opt_A() {
        return question_opt_A;
    }

    public void setQuestion_opt_A(String question_opt_A) {
        this.question_opt_A = question_opt_A;
    }

    public String getQuestion_opt_B() {
        return question_opt_B;
    }

    public void setQuestion_opt_B(String question_opt_B) {
        this.question_opt_B = question_opt_B;
    }

    public String getQuestion_opt_C() {
        return question_opt_C;
    }

    public void setQuestion_opt_C(String question_opt_C) {
        this.question_opt_C = question_opt_C;
    }

    public String getQuestion_opt_D() {
        return question_opt_D;
    }

    public void setQuestion_opt_D(String question_opt_D) {
        this.question_opt_D = question_opt_D;
    }



    public String getQuestion_marks_opt_A() {
        return question_marks_opt_A;
    }

    public void setQuestion_marks_opt_A(String question_marks_opt_A) {
        this.question_marks_opt_A = question_marks_opt_A;
    }

    public String getQuestion_marks_opt_B() {
        return question_marks_opt_B;
    }

    public void setQuestion_marks_opt_B(String question_marks_opt_B) {
        this.question_marks_opt_B = question_marks_opt_B;
    }

    public String getQuestion_marks_opt_C() {
        return question_marks_opt_C;
    }

    public void setQuestion_marks_opt_C(String question_marks_opt_C) {
        this.question_marks_opt_C = question_marks_opt_C;
    }

    public String getQuestion_marks_opt_D() {
        return question_marks_opt_D;
    }

    public void setQuestion_marks_opt_D(String question_marks_opt_D) {
        this.question_marks_opt_D = question_marks_opt_D;
    }

    public String getQuestion_ans() {
        return question_ans;
    }

    public void setQuestion_ans(String question_ans) {
        this.question_ans = question_ans;
    }

    public String getQuestion_ans_desc() {
        return question_ans_desc;
    }

    public void setQuestion_ans_desc(String question_ans_desc) {
        this.question_ans_desc = question_ans_desc;
    }

    /**
     * Test id is held apart from every TA_ value; setting it does not change TA_UT_id or any other
     * field, so related ids must each be set by the caller.
     */
    public String getQuestion_test_id() {
        return question_test_id;
    }

    public void setQuestion_test_id(String question_test_id) {
        this.question_test_id = question_test_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }







}
