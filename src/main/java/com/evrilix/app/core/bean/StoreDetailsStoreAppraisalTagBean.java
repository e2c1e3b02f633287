/*
 * Holds one review of a store: its text, date, the reviewer's id, nickname and avatar, and a list
 * of tag strings. Values are stored without parsing, and the date in particular is kept as text.
 * It is the element type of StoreDetailsBean's store_appraisal list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class StoreDetailsStoreAppraisalTagBean extends BaseBean {

    private String appraisal_content; //评论内容
    private String appraisal_date;    //评论时间
    private String appraisal_member_id; //用户ID
    private String appraisal_member_name; //用户昵称
    private String appraisal_member_image; //用户头像
    /**
     * The field name starts with a capital letter, unlike the other fields. Its accessors are
     * getTagsCustomizeList and setTagsCustomizeList.
     */
    private List<String> TagsCustomizeList; //评论标签

    public StoreDetailsStoreAppraisalTagBean(){
        super();
    }
    /**
     * Assigns all six values as given. The tag list is kept by reference, so the caller's later
     * edits show through.
     */
    public StoreDetailsStoreAppraisalTagBean(String appraisal_content,String appraisal_date,String appraisal_member_id,String appraisal_member_name,String appraisal_member_image,List<String> TagsCustomizeList){
        this.appraisal_content = appraisal_content;
        this.appraisal_date = appraisal_date;
        this.appraisal_member_id = appraisal_member_id;
        this.appraisal_member_name = appraisal_member_name;
        this.appraisal_member_image = appraisal_member_image;
        this.TagsCustomizeList = TagsCustomizeList;
    }

    public String getAppraisal_content() {
        return appraisal_content;
    }

    public void setAppraisal_content(String appraisal_content) {
        this.appraisal_content = appraisal_content;
    }

    public String getAppraisal_date() {
        return appraisal_date;
    }

    public void setAppraisal_date(String appraisal_date) {
        this.appraisal_date = appraisal_date;
    }

    public String getAppraisal_member_id() {
        return appraisal_member_id;
    }

    public void setAppraisal_member_id(String appraisal_member_id) {
        this.appraisal_member_id = appraisal_member_id;
    }

    public String getAppraisal_member_name() {
        return appraisal_member_name;
    }

    public void setAppraisal_member_name(String appraisal_member_name) {
        this.appraisal_member_name = appraisal_member_name;
    }

    public String getAppraisal_member_image() {
        return appraisal_member_image;
    }

    public void setAppraisal_member_image(String appraisal_member_image) {
        this.appraisal_member_image = appraisal_member_image;
    }

    public List<String> getTagsCustomizeList() {
        return TagsCustomizeList;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment targets
     * the field without needing a this qualifier.
     */
    public void setTagsCustomizeList(List<String> tagsCustomizeList) {
        TagsCustomizeList = tagsCustomizeList;
    }
}
