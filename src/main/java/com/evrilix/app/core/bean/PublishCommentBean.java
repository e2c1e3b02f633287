/*
 * Wraps one list of comment tag beans behind a getter and setter.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class PublishCommentBean extends BaseBean {
	
	/**
	 * This field has no access modifier, so it is package-private, and other classes in this
	 * package can read or replace it without going through the accessors.
	 */
	List<PublishCommentTagsListBean>tags_list;

	public List<PublishCommentTagsListBean> getTags_list() {
		return tags_list;
	}

	public void setTags_list(List<PublishCommentTagsListBean> tags_list) {
		this.tags_list = tags_list;
	}
}
