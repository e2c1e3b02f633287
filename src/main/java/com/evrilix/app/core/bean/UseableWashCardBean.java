/*
 * Holds one wash card's id, name, start and end dates, remaining use count and a token. Dates are
 * plain strings with no parsing or range check here.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class UseableWashCardBean extends BaseBean {

    private String card_start_date;
    /**
     * A primitive int, so it reads 0 when never set, which cannot be told apart from a card with
     * no uses left. Negative values are not rejected.
     */
    private int card_surplus_count;
    private String card_end_date;
    private String card_id;
    private String card_name;
    private String token;

    public String getCard_start_date() {
        return card_start_date;
    }

    public void setCard_start_date(String card_start_date) {
        this.card_start_date = card_start_date;
    }

    public int getCard_surplus_count() {
        return card_surplus_count;
    }

    public void setCard_surplus_count(int card_surplus_count) {
        this.card_surplus_count = card_surplus_count;
    }

    public String getCard_end_date() {
        return card_end_date;
    }

    public void setCard_end_date(String card_end_date) {
        this.card_end_date = card_end_date;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
