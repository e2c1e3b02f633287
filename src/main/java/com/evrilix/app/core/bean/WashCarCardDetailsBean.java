/*
 * Describes one wash card as eight strings: id, description, start and end dates, count, price,
 * type name and image. The count and price are text like the rest, so callers parse them before
 * any arithmetic, and any field never set stays null.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class WashCarCardDetailsBean extends BaseBean {

    private String card_id;
    private String card_description;
    /**
     * Dates keep whatever text form they are given; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String card_end_date;// 有效日期
    /**
     * Held as text, so a count of 3 is stored as "3" and must be parsed before it can be
     * decremented or compared.
     */
    private String card_count;// 可用次数
    private String card_price;
    private String card_type_name;
    private String card_image;
    private String card_start_date;

    public WashCarCardDetailsBean() {
    }

    /**
     * The accessors come in a different order from the field declarations; each one still reads or
     * writes only its own field.
     */
    public String getCard_start_date() {
        return card_start_date;
    }

    public void setCard_start_date(String card_start_date) {
        this.card_start_date = card_start_date;
    }

    public String getCard_image() {
        return card_image;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public String getCard_price() {
        return card_price;
    }

    public void setCard_price(String card_price) {
        this.card_price = card_price;
    }

    public String getCard_count() {
        return card_count;
    }

    public void setCard_count(String card_count) {
        this.card_count = card_count;
    }

    public String getCard_end_date() {
        return card_end_date;
    }

    public void setCard_end_date(String card_end_date) {
        this.card_end_date = card_end_date;
    }

    public String getCard_description() {
        return card_description;
    }

    public void setCard_description(String card_description) {
        this.card_description = card_description;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
