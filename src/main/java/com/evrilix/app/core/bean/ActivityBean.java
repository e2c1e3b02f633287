/*
 * Holds one activity as eight String fields with the same names as in ActiveListBean, each with a
 * getter and setter, set one by one or all at once through the full constructor. No value is
 * validated or parsed.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class ActivityBean extends BaseBean {

    /**
     * Kept as text, so callers comparing or summing prices must parse it and handle null.
     */
    private String activity_lowest_price;

    private String activity_id;

    private String activity_name;

    private String activity_type;

    private String image_url;

    /**
     * Free text; this class defines no set of allowed states.
     */
    private String activity_state;

    private String activity_time;

    private String activity_url;

    /**
     * Leaves all eight fields null until they are set.
     */
    public ActivityBean() {
    }

    /**
     * Unlike ActiveListBean, the lowest price comes first here and the URL last. A positional call
     * copied from one class to the other therefore assigns every argument to the wrong field, and
     * it still compiles because all the parameters are Strings.
     */
    public ActivityBean(String activity_lowest_price, String activity_id, String activity_name, String activity_type, String image_url, String activity_state, String activity_time, String activity_url) {
        this.activity_lowest_price = activity_lowest_price;
        this.activity_id = activity_id;
        this.activity_name = activity_name;
        this.activity_type = activity_type;
        this.image_url = image_url;
        this.activity_state = activity_state;
        this.activity_time = activity_time;
        this.activity_url = activity_url;
    }

    public String getActivity_lowest_price() {
        return activity_lowest_price;
    }

    public void setActivity_lowest_price(String activity_lowest_price) {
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
}
