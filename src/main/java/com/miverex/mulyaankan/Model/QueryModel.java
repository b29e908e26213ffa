/*
 * Plain holder for a query record: an id, a note, a status, and subject, exam and video names, all
 * Strings. With no constructor, each field is null until its setter runs.
 */
package com.miverex.mulyaankan.Model;

/**
 * This class has no Serializable, equals or toString of its own, so instances compare by identity
 * and cannot travel as Serializable extras without changing the class.
 */
public class QueryModel {

    private String query_id;
    private String subject_name;
    private String exam_name;
    private String query_note;
    private String query_status;
    private String video_name;

    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public String getQuery_note() {
        return query_note;
    }

    public void setQuery_note(String query_note) {
        this.query_note = query_note;
    }

    public String getQuery_status() {
        return query_status;
    }

    public void setQuery_status(String query_status) {
        this.query_status = query_status;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }
}
