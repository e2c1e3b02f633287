/*
 * One category string with its list of ChooseCarModleThreeBean children, forming the middle level
 * beneath ChooseCarModleFristBean.category_list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养 获取车型第二层
 */
public class ChooseCarModleSecondBean extends BaseBean{
    private String category;
    /**
     * The trailing 1 is part of the name; the accessors follow it as getCategory_list1 and
     * setCategory_list1.
     */
    private List<ChooseCarModleThreeBean> category_list1;

    public ChooseCarModleSecondBean() {
    }

    /**
     * Keeps both references as passed; nulls are accepted.
     */
    public ChooseCarModleSecondBean(String category, List<ChooseCarModleThreeBean> category_list1) {
        this.category = category;
        this.category_list1 = category_list1;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ChooseCarModleThreeBean> getCategory_list1() {
        return category_list1;
    }

    public void setCategory_list1(List<ChooseCarModleThreeBean> category_list1) {
        this.category_list1 = category_list1;
    }
}
