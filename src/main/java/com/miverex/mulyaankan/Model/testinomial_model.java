/*
 * Holds one testimonial's id, photo, name, rating, message and video reference as Strings, each
 * with a getter and setter. Unlike the other models here it does not implement Serializable, so
 * passing an instance to Java serialization throws NotSerializableException.
 */
package com.miverex.mulyaankan.Model;

public class testinomial_model {
    private String testimonial_id ;

    public String getTestimonial_id() {
        return testimonial_id;
    }

    public void setTestimonial_id(String testimonial_id) {
        this.testimonial_id = testimonial_id;
    }



    private String testimonial_photo;
    private String testimonial_name;
    /**
     * Rating is text, so averaging ratings needs parsing: Double.parseDouble("4.5") gives 4.5,
     * while null throws NullPointerException.
     */
    private String testimonial_rating;
    private String testimonial_msg ;
    private String testimonial_video;

    public String getTestimonial_photo() {
        return testimonial_photo;
    }

    public void setTestimonial_photo(String testimonial_photo) {
        this.testimonial_photo = testimonial_photo;
    }

    public String getTestimonial_name() {
        return testimonial_name;
    }

    public void setTestimonial_name(String testimonial_name) {
        this.testimonial_name = testimonial_name;
    }

    public String getTestimonial_rating() {
        return testimonial_rating;
    }

    public void setTestimonial_rating(String testimonial_rating) {
        this.testimonial_rating = testimonial_rating;
    }

    public String getTestimonial_msg() {
        return testimonial_msg;
    }

    public void setTestimonial_msg(String testimonial_msg) {
        this.testimonial_msg = testimonial_msg;
    }

    /**
     * The video reference is returned exactly as stored; no URL or path checking happens here.
     */
    public String getTestimonial_video() {
        return testimonial_video;
    }

    public void setTestimonial_video(String testimonial_video) {
        this.testimonial_video = testimonial_video;
    }
}
