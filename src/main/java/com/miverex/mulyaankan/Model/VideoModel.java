/*
 * Describes a video through String fields for id, name, URL, duration, priority, subscription,
 * views, like and dislike counts, status, favourite flag and image. Four of these fields,
 * video_id, video_name, video_URL and video_duration, each have two accessor pairs: one
 * underscore-named and one camel-case. Both pairs read and write the same field, so a value set
 * through one is visible through the other, and whichever setter runs last wins.
 */
package com.miverex.mulyaankan.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and breaks
 * loading of older serialized forms.
 */
public class VideoModel implements Serializable {

    private String video_id;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_URL() {
        return video_URL;
    }

    public void setVideo_URL(String video_URL) {
        this.video_URL = video_URL;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_priority_filter() {
        return video_priority_filter;
    }

    public void setVideo_priority_filter(String video_priority_filter) {
        this.video_priority_filter = video_priority_filter;
    }

    public String getVideo_subscription() {
        return video_subscription;
    }

    public void setVideo_subscription(String video_subscription) {
        this.video_subscription = video_subscription;
    }

    /**
     * View count is text; adding "1" to "41" with + yields "411", so parse it to a number before
     * incrementing.
     */
    public String getVideo_views() {
        return video_views;
    }

    public void setVideo_views(String video_views) {
        this.video_views = video_views;
    }

    public String getVideo_priority() {
        return video_priority;
    }

    public void setVideo_priority(String video_priority) {
        this.video_priority = video_priority;
    }

    /**
     * Every field after video_id is declared here, below its first accessors; Java permits this
     * because a field's position in the class does not affect access to it.
     */
    private String video_name;
    private String video_URL;
    private String video_duration;
    private String video_priority_filter;
    private String video_subscription;
    private String video_views;
    private String video_priority;
    private String VS_Status;
    private String video_favourite;
    /**
     * Like and dislike counts are stored apart and nothing here combines them; computing a ratio
     * needs both parsed and a zero dislike count handled.
     */
    private String video_like_cnt;
    private String video_dislike_cnt;
    private String video_image;
    private String video_status;


    public String getVS_Status() {
        return VS_Status;
    }

    public void setVS_Status(String VS_Status) {
        this.VS_Status = VS_Status;
    }


    /**
     * Reads the same field as getVideo_duration; for example, setVideo_duration("12:30") followed
     * by getVideoDuration() returns "12:30".
     */
    public String getVideoDuration() {
        return video_duration;
    }

    public void setVideoDuration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_favourite() {
        return video_favourite;
    }

    public void setVideo_favourite(String video_favourite) {
        this.video_favourite = video_favourite;
    }

    public String getVideo_like_cnt() {
        return video_like_cnt;
    }

    public void setVideo_like_cnt(String video_like_cnt) {
        this.video_like_cnt = video_like_cnt;
    }

    public String getVideo_dislike_cnt() {
        return video_dislike_cnt;
    }

    public void setVideo_dislike_cnt(String video_dislike_cnt) {
        this.video_dislike_cnt = video_dislike_cnt;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_status() {
        return video_status;
    }
    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    /**
     * Camel-case alias for the video_id accessors; both pairs share one field, so there is no
     * separate copy to keep in sync.
     */
    public String getVideoId() {
        return video_id;
    }

    public void setVideoId(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoName() {
        return video_name;
    }

    public void setVideoName(String video_name) {
        this.video_name = video_name;
    }

    /**
     * Reads video_URL, the same value getVideo_URL returns; only the letter case of the method
     * name differs.
     */
    public String getVideoUrl() {
        return video_URL;
    }

    public void setVideoUrl(String video_URL) {
        this.video_URL = video_URL;
    }

}
