/*
 * Top level of a nested car-model listing: a list of ChooseCarModleSecondBean groups plus a token,
 * each group holding its own sub-list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * //保养 获取车型第一层
 */

public class ChooseCarModleFristBean extends BaseBean {
    private List<ChooseCarModleSecondBean> category_list;
    private String token;

    /**
     * Leaves both fields null, for code that fills the bean through setters.
     */
    public ChooseCarModleFristBean() {
    }
    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * bean.
     */
    public ChooseCarModleFristBean(List<ChooseCarModleSecondBean> category_list, String token) {
        this.category_list = category_list;
        this.token = token;
    }

    public List<ChooseCarModleSecondBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<ChooseCarModleSecondBean> category_list) {
        this.category_list = category_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
