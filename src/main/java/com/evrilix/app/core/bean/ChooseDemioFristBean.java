/*
 * Top of a two-level listing: category_list holds ChooseDemioSecondBean groups, each with a
 * category and its own child list, alongside a token.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * //精品 获取车型第一层
 */

public class ChooseDemioFristBean extends BaseBean {
    private List<ChooseDemioSecondBean> category_list;
    private String token;

    /**
     * Both fields start null.
     */
    public ChooseDemioFristBean() {
    }
    /**
     * Shares the passed list, so edits on either side are visible to the other.
     */
    public ChooseDemioFristBean(List<ChooseDemioSecondBean> category_list, String token) {
        this.category_list = category_list;
        this.token = token;
    }

    public List<ChooseDemioSecondBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<ChooseDemioSecondBean> category_list) {
        this.category_list = category_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
