/*
 * Carries one activity entry as eight String fields, with a no-argument constructor, an all-fields
 * constructor, and a getter and setter per field. Nothing is validated or converted, so ids,
 * prices, times and states stay as the text they were given.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * Shares its eight fields with ActivityBean, but the two types are related only through BaseBean,
 * so one cannot be passed where the other is expected.
 */
public class ActiveListBean extends BaseBean {

    private String activity_id;

    private String activity_name;

    private String activity_type;

    private String image_url;

    private String activity_state;

    private String activity_time;

    private String activity_url;

    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * input itself.
     */
    private String activity_lowest_price;

    /**
     * Leaves every field null until a setter runs, so readers must allow for null.
     */
    public ActiveListBean() {
    }

    /**
     * Arguments are taken in field order, id first and lowest price last. Because all eight are
     * String, swapping two still compiles and silently stores the wrong values.
     */
    public ActiveListBean(String activity_id, String activity_name, String activity_type, String image_url, String activity_state, String activity_time, String activity_url, String activity_lowest_price) {
        this.activity_id = activity_id;
        this.activity_name = activity_name;
        this.activity_type = activity_type;
        this.image_url = image_url;
        this.activity_state = activity_state;
        this.activity_time = activity_time;
        this.activity_url = activity_url;
        this.activity_lowest_price = activity_lowest_price;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getActivity_state() {
        return activity_state;
    }

    public void setActivity_state(String activity_state) {
        this.activity_state = activity_state;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_lowest_price() {
        return activity_lowest_price;
    }

    public void setActivity_lowest_price(String activity_lowest_price) {
        this.activity_lowest_price = activity_lowest_price;
    }
}
