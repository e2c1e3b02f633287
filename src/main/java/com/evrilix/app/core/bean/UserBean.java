/*
 * Holds a user's profile and order summary: nickname, avatar, phone number, WeChat link fields,
 * registration date, member level, four order-state counts, an imported-car flag and a token.
 * Every field is a String and no constructor is declared, so all fields start null and are filled
 * only through setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class UserBean extends BaseBean {
    private String user_nickname; //昵称
    private String user_image; //头像
    private String user_mobile; //手机号
    /**
     * Stored as a string alongside user_unionid, and nothing here keeps the two consistent.
     */
    private String user_hasWechat;
    private String user_unionid; //微信ID
    private String user_register_date; //注册时间
    private String user_group; //会员等级
    /**
     * These four counts are strings, unlike the long counts in UnreadNumBean. Any arithmetic on
     * them needs parsing first, and a null or non-numeric value is not caught here.
     */
    private String user_unpaid; //待付款状态的订单数量
    private String user_unconsumed; //待消费状态的订单数量
    private String user_unevaluated; //待评价状态的订单数量
    private String user_completed; //服务完成状态的订单数量
    /**
     * Stored as text, and any value passes through because no allowed set is defined here.
     */
    private String is_parallel_imports; //是否支持平行进口车辆
    private String token; //用户唯一ID

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    /**
     * Returned as stored, with no masking or format check applied to the phone number.
     */
    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_hasWechat() {
        return user_hasWechat;
    }

    public void setUser_hasWechat(String user_hasWechat) {
        this.user_hasWechat = user_hasWechat;
    }

    public String getUser_unionid() {
        return user_unionid;
    }

    public void setUser_unionid(String user_unionid) {
        this.user_unionid = user_unionid;
    }

    public String getUser_register_date() {
        return user_register_date;
    }

    public void setUser_register_date(String user_register_date) {
        this.user_register_date = user_register_date;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getUser_unpaid() {
        return user_unpaid;
    }

    public void setUser_unpaid(String user_unpaid) {
        this.user_unpaid = user_unpaid;
    }

    public String getUser_unconsumed() {
        return user_unconsumed;
    }

    public void setUser_unconsumed(String user_unconsumed) {
        this.user_unconsumed = user_unconsumed;
    }

    public String getUser_unevaluated() {
        return user_unevaluated;
    }

    public void setUser_unevaluated(String user_unevaluated) {
        this.user_unevaluated = user_unevaluated;
    }

    public String getUser_completed() {
        return user_completed;
    }

    public void setUser_completed(String user_completed) {
        this.user_completed = user_completed;
    }

    public String getIs_parallel_imports() {
        return is_parallel_imports;
    }

    public void setIs_parallel_imports(String is_parallel_imports) {
        this.is_parallel_imports = is_parallel_imports;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
