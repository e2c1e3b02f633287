/*
 * Holds one tag offered when writing a review: its id, its name and whether it is picked, with
 * plain getters and setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 评价标签
 */
public class PublishCommentTagsListBean extends BaseBean {
    private String tag_id; //标签ID
    private String tag_name; //标签名称
    /**
     * A primitive boolean, so a new tag starts unpicked (false) until setIs_choose(true) is
     * called.
     */
    private boolean is_choose; //是否选中

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isIs_choose() {
        return is_choose;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }
}
