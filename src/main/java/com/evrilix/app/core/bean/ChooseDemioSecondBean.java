/*
 * Middle level under ChooseDemioFristBean: a category label and the ChooseDemioThreeBean entries
 * beneath it, mirroring ChooseCarModleSecondBean.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 获取车型第二层
 */
public class ChooseDemioSecondBean extends BaseBean{
    private String category;
    /**
     * The 1 suffix belongs to the name and keeps it apart from category_list in the parent bean.
     */
    private List<ChooseDemioThreeBean> category_list1;

    public ChooseDemioSecondBean() {
    }

    public ChooseDemioSecondBean(String category, List<ChooseDemioThreeBean> category_list1) {
        this.category = category;
        this.category_list1 = category_list1;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<ChooseDemioThreeBean> getCategory_list1() {
        return category_list1;
    }

    public void setCategory_list1(List<ChooseDemioThreeBean> category_list1) {
        this.category_list1 = category_list1;
    }
}
