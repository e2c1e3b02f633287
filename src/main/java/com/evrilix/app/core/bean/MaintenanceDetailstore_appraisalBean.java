/*
 * One appraisal entry: free-form tag strings plus content, date and the member's id, name and
 * image, all stored and returned as given.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceDetailstore_appraisalBean extends BaseBean {

    /**
     * The capitalised field name differs from the bean property tagsCustomizeList that the getter
     * and setter expose, so field-based and accessor-based access see different names.
     */
    private List<String> TagsCustomizeList;
    private String appraisal_content;
    private String appraisal_date;
    private String appraisal_member_id;
    private String appraisal_member_name;
    private String appraisal_member_image;

    public List<String> getTagsCustomizeList() {
        return TagsCustomizeList;
    }

    public void setTagsCustomizeList(List<String> tagsCustomizeList) {
        // No this. is needed because the parameter tagsCustomizeList differs in case from the
        // field TagsCustomizeList; renaming either to match would make this line assign the
        // parameter to itself.
        TagsCustomizeList = tagsCustomizeList;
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

}
