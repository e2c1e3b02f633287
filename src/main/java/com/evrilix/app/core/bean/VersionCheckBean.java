/*
 * Holds the result of a version check as four version strings, a boolean flag and a catImages
 * string, each read and written through a plain getter and setter with no checks or conversions.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class VersionCheckBean extends BaseBean {

    /**
     * The version code is kept as text, so any numeric comparison with another version has to
     * parse it first; it stays null until set.
     */
    private String version_code;
    private String version_name;
    private String version_description;
    private String version_download_url;

    private String catImages;// 猫的图片的数据
    /**
     * Defaults to false until the setter runs, and its getter takes the is prefix, giving
     * isVersion_flag.
     */
    private boolean version_flag;

    public VersionCheckBean() {
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_description() {
        return version_description;
    }

    public void setVersion_description(String version_description) {
        this.version_description = version_description;
    }

    public String getVersion_download_url() {
        return version_download_url;
    }

    public void setVersion_download_url(String version_download_url) {
        this.version_download_url = version_download_url;
    }

    public boolean isVersion_flag() {
        return version_flag;
    }

    public void setVersion_flag(boolean version_flag) {
        this.version_flag = version_flag;
    }

    public String getCatImages() {
        return catImages;
    }

    public void setCatImages(String catImages) {
        this.catImages = catImages;
    }
}
