/*
 * Represents one membership card in a card list, with its validity window, purchase time, usage
 * counters, spent amount, category and balance. It extends BaseBean, so it is the only bean here
 * that is Serializable and can be passed where serialization is required. Every field, counts and
 * money included, is a String with no validation in the setters.
 */
package com.evrilix.app.core.bean;

//卡列表
public class Card extends BaseBean
{

    private String id;//    会员卡id
    private String end_datetime;//    有效期结束时间
    private String buy_datetime;//    购买时间
    private String start_datetime;//    开始时间
    private String name;//    会员卡名称
    /**
     * Remaining and used counts are Strings, so "3" and "03" differ in a string comparison; parse
     * them before comparing or summing.
     */
    private String available_times;//    剩余可用次数
    private String used_times;//    已经使用次数
    private String used_amount;//    已经使用金额
    private String category_id;//    会员卡所属分类
    /**
     * Balance is kept as text, not a number, so parse it before doing money arithmetic.
     */
    private String balance;//    余额
    /**
     * The selection flag starts as the text "false" rather than a boolean or null. A new card
     * therefore reads as unchecked, and callers must compare text, for example
     * "true".equals(getIs_checked()). Any other value, such as "TRUE" or "1", would not match that
     * check.
     */
    private String is_checked="false";

    public String getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(String used_amount) {
        this.used_amount = used_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvailable_times() {
        return available_times;
    }

    public void setAvailable_times(String available_times) {
        this.available_times = available_times;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public String getBuy_datetime() {
        return buy_datetime;
    }

    public void setBuy_datetime(String buy_datetime) {
        this.buy_datetime = buy_datetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getUsed_times() {
        return used_times;
    }

    public void setUsed_times(String used_times) {
        this.used_times = used_times;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
