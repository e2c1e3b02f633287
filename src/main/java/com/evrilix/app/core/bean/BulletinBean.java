/*
 * Holds one bulletin as four text fields (id, title, type and URL) with plain accessors and no
 * validation.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class BulletinBean extends BaseBean {

    private String bulletin_id;

    private String bulletin_title;

    /**
     * Free text; this class defines no allowed values and no default.
     */
    private String bulletin_type;

    private String bulletin_url;

    /**
     * Leaves all four fields null.
     */
    public BulletinBean() {
    }

    /**
     * Takes id, title, type and URL in that order; all four are Strings, so a swapped pair still
     * compiles.
     */
    public BulletinBean(String bulletin_id, String bulletin_title, String bulletin_type, String bulletin_url) {
        this.bulletin_id = bulletin_id;
        this.bulletin_title = bulletin_title;
        this.bulletin_type = bulletin_type;
        this.bulletin_url = bulletin_url;
    }

    public String getBulletin_id() {
        return bulletin_id;
    }

    public void setBulletin_id(String bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public String getBulletin_title() {
        return bulletin_title;
    }

    public void setBulletin_title(String bulletin_title) {
        this.bulletin_title = bulletin_title;
    }

    public String getBulletin_type() {
        return bulletin_type;
    }

    public void setBulletin_type(String bulletin_type) {
        this.bulletin_type = bulletin_type;
    }

    public String getBulletin_url() {
        return bulletin_url;
    }

    public void setBulletin_url(String bulletin_url) {
        this.bulletin_url = bulletin_url;
    }
}
