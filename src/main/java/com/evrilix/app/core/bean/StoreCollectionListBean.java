/*
 * Wraps a list of StoreCollectionBean entries under favorite_store_list together with a token
 * string, and only stores and returns them.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class StoreCollectionListBean extends BaseBean {
    private List<StoreCollectionBean> favorite_store_list;
    private String token;

    public StoreCollectionListBean(){
        super();
    }
    /**
     * Both values are stored as given. The list is not copied and may be null.
     */
    public StoreCollectionListBean(List<StoreCollectionBean> favorite_store_list,String token){
        this.favorite_store_list = favorite_store_list;
        this.token = token;
    }

    public List<StoreCollectionBean> getFavorite_store_list() {
        return favorite_store_list;
    }

    public void setFavorite_store_list(List<StoreCollectionBean> favorite_store_list) {
        this.favorite_store_list = favorite_store_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
