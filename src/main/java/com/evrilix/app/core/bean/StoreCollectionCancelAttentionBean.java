/*
 * Holds the reply to adding or removing a store from favourites; its only field is a token string.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 收藏/取消收藏门店的返回
 */
public class StoreCollectionCancelAttentionBean extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
