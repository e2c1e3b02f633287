/*
 * Holds one system message: id, title, content, state, creation date, an activity flag with a
 * target URL, and an activity image. All values are strings stored as given. Nothing here reads
 * the flag or checks that a URL is present when the flag is set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class SystemNoticeBean extends BaseBean {
    private String msg_id;
    private String msg_content;
    /**
     * Stored as text, so values other than the two listed are kept unchanged. activityurl is not
     * cleared when the flag says not to jump.
     */
    private String activity; //是否为跳转活动 0不跳 1跳
    private String activityurl; //跳转接口的URL
    private String msg_state;
    private String msg_title;
    private String create_date;
    private String actfig; //活动图片

    public SystemNoticeBean(){
        super();
    }
    /**
     * The argument order is id, content, activity, url, state, title, date, image, with title
     * after state. All eight are strings, so positional callers must follow this order exactly.
     */
    public SystemNoticeBean(String msg_id,String msg_content,String activity,String activityurl,String msg_state,String msg_title,String create_date,String actfig){
        this.msg_id = msg_id;
        this.msg_content = msg_content;
        this.activity = activity;
        this.activityurl = activityurl;
        this.msg_state = msg_state;
        this.msg_title = msg_title;
        this.create_date = create_date;
        this.actfig = actfig;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivityurl() {
        return activityurl;
    }

    public void setActivityurl(String activityurl) {
        this.activityurl = activityurl;
    }

    public String getMsg_state() {
        return msg_state;
    }

    public void setMsg_state(String msg_state) {
        this.msg_state = msg_state;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getActfig() {
        return actfig;
    }

    public void setActfig(String actfig) {
        this.actfig = actfig;
    }
}
