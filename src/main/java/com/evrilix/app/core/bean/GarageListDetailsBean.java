/*
 * Describes one car as ten string fields, from ids and the default marker to purchase time and
 * mileage, each with a plain getter and setter. Nothing is parsed, so dates, years and mileage
 * stay in whatever text form they arrive in.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class GarageListDetailsBean extends BaseBean {
    private String car_category_id;

    /**
     * A string, not a boolean: callers comparing it must match the exact text used, and null means
     * it was never set.
     */
    private String car_isdefault;
    private String car_series;
    /**
     * No constructor sets fields, so every value starts null and must come through the setters.
     */
    private String car_id;
    private String car_buy_time;
    private String car_brand;
    private String car_years;
    private String car_icon;
    private String car_name;
    /**
     * Text rather than a number, so sorting or summing needs an explicit parse that fails on
     * non-numeric input.
     */
    private String car_mileage;


    public String getCar_category_id() {
        return car_category_id;
    }

    public void setCar_category_id(String car_category_id) {
        this.car_category_id = car_category_id;
    }

    public String getCar_isdefault() {
        return car_isdefault;
    }

    public void setCar_isdefault(String car_isdefault) {
        this.car_isdefault = car_isdefault;
    }

    public String getCar_series() {
        return car_series;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_buy_time() {
        return car_buy_time;
    }

    public void setCar_buy_time(String car_buy_time) {
        this.car_buy_time = car_buy_time;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_years() {
        return car_years;
    }

    public void setCar_years(String car_years) {
        this.car_years = car_years;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_mileage() {
        return car_mileage;
    }

    public void setCar_mileage(String car_mileage) {
        this.car_mileage = car_mileage;
    }
}
