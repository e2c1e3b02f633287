/*
 * Wraps a list of WashCarCardDetailsBean under virtual_card_list. The setter keeps the passed list
 * and the getter returns that same object, so it stays null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class WashCarCardListBean extends BaseBean {

    private List<WashCarCardDetailsBean> virtual_card_list;

    public WashCarCardListBean() {
    }

    public List<WashCarCardDetailsBean> getVirtual_card_list() {
        return virtual_card_list;
    }

    public void setVirtual_card_list(List<WashCarCardDetailsBean> virtual_card_list) {
        this.virtual_card_list = virtual_card_list;
    }

}
