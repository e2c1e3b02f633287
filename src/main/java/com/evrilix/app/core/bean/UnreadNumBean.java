/*
 * Holds unread counts for payment, service and evaluation, plus a total and a token. The counts
 * are primitives, so they start at 0 rather than null. sum is stored as given, and nothing here
 * adds the other three to produce it.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class UnreadNumBean extends BaseBean {
    private long payment;
    private long service;
    private long evaluate;
    private long sum;
    private String token;

    public long getPayment() {
        return payment;
    }

    public void setPayment(long payment) {
        this.payment = payment;
    }

    public long getService() {
        return service;
    }

    public void setService(long service) {
        this.service = service;
    }

    public long getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(long evaluate) {
        this.evaluate = evaluate;
    }

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
