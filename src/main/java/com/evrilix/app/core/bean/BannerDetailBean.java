/*
 * Carries one home-page carousel item as three text values: the picture to show, its title and the
 * page to open on a tap. Nothing is checked here, so any of the three may still be null if its
 * setter was never called.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 首页轮播图的一项
 */
public class BannerDetailBean extends BaseBean {
    private String banner_image; //图片地址
    private String banner_title; //标题
    private String banner_url; //点击打开的页面地址

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }
}
