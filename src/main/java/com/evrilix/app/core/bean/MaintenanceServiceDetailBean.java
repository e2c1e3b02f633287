/*
 * Describes one maintenance item with its id, its name and whether it is ticked in a list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 保养服务项目
 */
public class MaintenanceServiceDetailBean extends BaseBean {
    private String item_id; //项目ID
    private String item_name; //项目名称
    /**
     * This boolean starts false, so a new item is unticked until setIs_check(true) is called.
     */
    private boolean is_check; //是否选中

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
