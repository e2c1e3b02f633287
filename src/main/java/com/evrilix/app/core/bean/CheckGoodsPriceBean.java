/*
 * Holds one list of CheckGoodsPriceDetailBean entries, check_results; the getter and setter pass
 * the list reference through unchanged.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class CheckGoodsPriceBean extends BaseBean {
    private List<CheckGoodsPriceDetailBean> check_results;

    public List<CheckGoodsPriceDetailBean> getCheck_results() {
        return check_results;
    }

    public void setCheck_results(List<CheckGoodsPriceDetailBean> check_results) {
        this.check_results = check_results;
    }
}
