/*
 * Wraps a list of BulletinBean entries with a token string.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class BulletinListBean extends BaseBean {

    private List<BulletinBean> bulletin_list;

    private String token;

    public BulletinListBean() {
    }

    public BulletinListBean(List<BulletinBean> bulletin_list, String token) {
        this.bulletin_list = bulletin_list;
        this.token = token;
    }

    public List<BulletinBean> getBulletin_list() {
        return bulletin_list;
    }

    /**
     * Stores the caller's list reference, not a copy, so the list may be null and later edits to
     * it are shared with this bean.
     */
    public void setBulletin_list(List<BulletinBean> bulletin_list) {
        this.bulletin_list = bulletin_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
