/*
 * Holds one subject's four string fields as a Serializable bean; subject_exam_id and
 * subject_status have setters but no getters here, so they are written but not read through this
 * class.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

public class SubjectModel implements Serializable {

    private String subject_id;
    private String subject_name;
    private String subject_exam_id;
    private String subject_status;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setSubject_exam_id(String subject_exam_id) {
        this.subject_exam_id = subject_exam_id;
    }

    public void setSubject_status(String subject_status) {
        this.subject_status = subject_status;
    }
}
