/*
 * Holds a reply whose only field is a token string, with a plain getter and setter.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 只带token的返回
 */
public class ResponseTokenBean extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
