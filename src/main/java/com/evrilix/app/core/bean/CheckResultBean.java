/*
 * Pairs a pay_result string with a token string, each stored and returned exactly as given.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class CheckResultBean extends BaseBean {
    /**
     * Stays null until set; no default or check is applied.
     */
    private String pay_result;
    //token	String	令牌
    private String token;

    public String getPay_result() {
        return pay_result;
    }

    public void setPay_result(String pay_result) {
        this.pay_result = pay_result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
