/*
 * Holds one notes entry as String fields that only setters fill, so every value is null until
 * assigned. There is no constructor, no validation and no toString override, so logging an
 * instance prints only the class name and hash.
 */
package com.miverex.mulyaankan.Model;

/**
 * Unlike ExamModel, Item and OfferPromotionModel, this class does not implement Serializable, so
 * an instance cannot be passed as a Serializable Intent extra without changing the class.
 */
public class Notes_Model {
    private String notes_id;
    private String notes_name;
    private String notes_path;
    private String notes_image;
    private String notes_status;
    private String notes_type;
    /**
     * notes_favourite is a String rather than a boolean, so callers decide which text means
     * favourited.
     */
    private String notes_favourite;
    private String notes_subscription;

    public String getNotes_subscription() {
        return notes_subscription;
    }

    public void setNotes_subscription(String notes_subscription) {
        this.notes_subscription = notes_subscription;
    }

    public String getNotes_favourite() {
        return notes_favourite;
    }

    public void setNotes_favourite(String notes_favourite) {
        this.notes_favourite = notes_favourite;
    }

    public String getNotes_id() {
        return notes_id;
    }

    public void setNotes_id(String notes_id) {
        this.notes_id = notes_id;
    }

    public String getNotes_image() {
        return notes_image;
    }

    public void setNotes_image(String notes_image) {
        this.notes_image = notes_image;
    }

    public String getNotes_name() {
        return notes_name;
    }

    public void setNotes_name(String notes_name) {
        this.notes_name = notes_name;
    }

    public String getNotes_path() {
        return notes_path;
    }

    public void setNotes_path(String notes_path) {
        this.notes_path = notes_path;
    }

    public String getNotes_status() {
        return notes_status;
    }

    public void setNotes_status(String notes_status) {
        this.notes_status = notes_status;
    }

    public String getNotes_type() {
        return notes_type;
    }

    public void setNotes_type(String notes_type) {
        this.notes_type = notes_type;
    }
}
