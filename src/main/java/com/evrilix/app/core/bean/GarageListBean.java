/*
 * Holds a list of GarageListDetailsBean cars plus a token.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class GarageListBean extends BaseBean {
    /**
     * Unlike the sibling beans this field is camelCase, so its bean property name is garageList
     * rather than a snake_case name.
     */
    private List<GarageListDetailsBean> garageList;

    private String token;

    public List<GarageListDetailsBean> getGarageList() {
        return garageList;
    }

    public void setGarageList(List<GarageListDetailsBean> garageList) {
        this.garageList = garageList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
