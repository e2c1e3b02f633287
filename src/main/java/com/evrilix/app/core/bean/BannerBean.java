/*
 * Wraps a list of BannerDetailBean carousel entries with a token string, through a no-argument
 * constructor, an all-fields constructor, and getters and setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class BannerBean extends BaseBean {

    private List<BannerDetailBean> carousels_list;

    private String token;

    public BannerBean() {
    }

    /**
     * Stores the list by reference, so the caller's later changes to it appear here.
     */
    public BannerBean(List<BannerDetailBean> carousels_list, String token) {
        this.carousels_list = carousels_list;
        this.token = token;
    }

    public List<BannerDetailBean> getCarousels_list() {
        return carousels_list;
    }

    public void setCarousels_list(List<BannerDetailBean> carousels_list) {
        this.carousels_list = carousels_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
