/*
 * Holds the reply to a picture upload; its only field is the address of the stored picture as
 * text.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 上传头像的返回
 */
public class UserImageBean extends BaseBean {
    private String image_url; //头像地址

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
