/*
 * Holds one appraisal with its score, content, date, store name, member details, images, tags and
 * related service items, plus two flag-and-text pairs for a child entry and a reply. Only getters
 * and setters exist, and every value arrives through a setter.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists, and every field, including
 * the arrays and the list, is null until set.
 */
public class AppraisalListBean extends BaseBean {

    /**
     * Score is text, so averaging needs parsing with a fallback for null or empty values.
     */
    private String appraisal_score;

    private String appraisal_id;

    /**
     * Paired with children_content, but the class does not tie the two together: setting one
     * leaves the other unchanged.
     */
    private String is_children;

    private String member_image;

    private String appraisal_content;

    private String appraisal_date;

    private String appraisal_store_name;

    /**
     * Images and tags are arrays while store_service_item is a List, so code handling them uses
     * length versus size and cannot grow the arrays in place.
     */
    private String[] appraisal_image;

    private List<StoreServiceItemBean> store_service_item;

    private String[] appraisal_tags;

    private String member_name;

    /**
     * Paired with reply_content in the same loose way; neither setter touches the other field.
     */
    private String is_reply;

    private String children_content;

    private String reply_content;//商家回复

    public String getAppraisal_score() {
        return appraisal_score;
    }

    public void setAppraisal_score(String appraisal_score) {
        this.appraisal_score = appraisal_score;
    }

    public String getAppraisal_id() {
        return appraisal_id;
    }

    public void setAppraisal_id(String appraisal_id) {
        this.appraisal_id = appraisal_id;
    }

    public String getIs_children() {
        return is_children;
    }

    public void setIs_children(String is_children) {
        this.is_children = is_children;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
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

    public String getAppraisal_store_name() {
        return appraisal_store_name;
    }

    public void setAppraisal_store_name(String appraisal_store_name) {
        this.appraisal_store_name = appraisal_store_name;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this bean.
     */
    public String[] getAppraisal_image() {
        return appraisal_image;
    }

    public void setAppraisal_image(String[] appraisal_image) {
        this.appraisal_image = appraisal_image;
    }

    public List<StoreServiceItemBean> getStore_service_item() {
        return store_service_item;
    }

    public void setStore_service_item(List<StoreServiceItemBean> store_service_item) {
        this.store_service_item = store_service_item;
    }

    public String[] getAppraisal_tags() {
        return appraisal_tags;
    }

    public void setAppraisal_tags(String[] appraisal_tags) {
        this.appraisal_tags = appraisal_tags;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getChildren_content() {
        return children_content;
    }

    public void setChildren_content(String children_content) {
        this.children_content = children_content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }
}
