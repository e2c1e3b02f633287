/*
 * Carries a single list of CategoryNewBrandDetailBean entries under category_list, on top of
 * whatever BaseBean provides.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class CategoryNewBrandBean extends BaseBean{
    /**
     * Package-private, so code in the same package can read or replace it without the setter.
     */
    List<CategoryNewBrandDetailBean> category_list;

    public List<CategoryNewBrandDetailBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryNewBrandDetailBean> category_list) {
        this.category_list = category_list;
    }
}
