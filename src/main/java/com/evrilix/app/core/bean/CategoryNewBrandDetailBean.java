/*
 * Groups the car brands that share one first letter, the shape an indexed brand list needs: a
 * letter heading followed by its brands.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 车型品牌：一个首字母及其下的品牌
 */
public class CategoryNewBrandDetailBean extends BaseBean {
    private String first_letter; //首字母
    /**
     * Stays null until setCategory is called, so code that walks it must allow for null as well as
     * for an empty list.
     */
    private List<CategoryNewBrandDetailDetailBean> category; //该字母下的品牌

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public List<CategoryNewBrandDetailDetailBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryNewBrandDetailDetailBean> category) {
        this.category = category;
    }
}
