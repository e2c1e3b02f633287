/*
 * Wraps a list of ActivityBean entries with a token string; it has the same shape as
 * ActiveListFirstBean but a different element type, so the two are not interchangeable.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActivityListBean extends BaseBean {

    private List<ActivityBean> activity_list;

    private String token;

    public ActivityListBean() {
    }

    public ActivityListBean(List<ActivityBean> activity_list, String token) {
        this.activity_list = activity_list;
        this.token = token;
    }

    public List<ActivityBean> getActivity_list() {
        return activity_list;
    }

    /**
     * Stores the list by reference, not as a copy.
     */
    public void setActivity_list(List<ActivityBean> activity_list) {
        this.activity_list = activity_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
