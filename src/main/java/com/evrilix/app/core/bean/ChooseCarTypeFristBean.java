/*
 * Wraps a list of ChooseCarTypeBean entries and a token, with the same shape as
 * ChooseCarModleFristBean but a different element type.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * //精品
 */
public class ChooseCarTypeFristBean extends BaseBean {
    private List<ChooseCarTypeBean> category_list;
    private String token;

    /**
     * Leaves category_list and token null until the setters run.
     */
    public ChooseCarTypeFristBean() {
    }

    /**
     * Keeps the caller's list object rather than a copy.
     */
    public ChooseCarTypeFristBean(List<ChooseCarTypeBean> category_list, String token) {
        this.category_list = category_list;
        this.token = token;
    }

    public List<ChooseCarTypeBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<ChooseCarTypeBean> category_list) {
        this.category_list = category_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
