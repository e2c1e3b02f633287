/*
 * Holds the detail view of one car-wash store: gallery images, name, split opening hours, phone,
 * address, a score with an appraisal count, one appraisal with its author and tags, three flags,
 * and two products with three prices each. Every field is read and written through a plain
 * accessor, with no cross-checks between related fields.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class WashCarDetailBean extends BaseBean {

    /**
     * Null until set; the getter returns the stored list itself, so edits made through it change
     * this bean's gallery.
     */
    private List<String> store_image_url;// 相册
    private String store_name;// 细节店家名
    /**
     * Opening hours are split into a morning and an afternoon string, each kept as given with no
     * time parsing.
     */
    private String store_work_am;
    private String store_work_pm;
    private String store_tel;
    private String store_address;
    /**
     * The score is a float here, while WashCarStoreBean keeps its store_score as a String, so
     * moving a value between the two beans needs a conversion.
     */
    private float store_score;
    /**
     * An int that defaults to 0 and is kept independently of the single appraisal held in the
     * fields below.
     */
    private int store_appraise_num;// 评价个数
    /**
     * These five appraisal fields hold one appraisal, not a list: a count of 12 in
     * store_appraise_num still leaves just one content, date, mobile, image and tag list here.
     */
    private String store_appraisal_content;
    private String store_appraisal_date;// 评价时间
    private String store_appraisal_member_mobile;
    private String store_appraisal_member_image;
    /**
     * The tag list is stored and returned by reference and stays null until set.
     */
    private List<String> store_appraisal_tags;
    /**
     * All three flags default to false, so a bean whose setters are never called reads as not in
     * an activity, not joined and not a favourite.
     */
    private boolean store_inActivity;// 是否参与活动
    private boolean store_isJoin_evrilix;// 是否加入洗车e呗
    private boolean store_isFavorite;// 是商家否被收藏
    /**
     * Product ids pair with the price fields by number: product_5_id goes with the carwash_5
     * prices and product_7_id with the carwash_7 prices.
     */
    private String product_5_id;// 5元商品id
    private String product_7_id;// 7元商品id
    /**
     * Each product has an original, an activity and a card price, all as text, so comparing two of
     * them means parsing both first, for example "12" against "5".
     */
    private String carwash_5_original;// 5元原价
    private String carwash_5_activity;// 精洗5元价格
    private String carwash_5_useCard;// 精洗使用电子卡价格
    private String carwash_7_original;// 7元原价
    private String carwash_7_activity;// 打蜡7元活动价格
    /**
     * Card price of the 7 product, the counterpart of carwash_5_useCard.
     */
    private String carwash_7_useCard;

    public WashCarDetailBean() {
    }

    public List<String> getStore_image_url() {
        return store_image_url;
    }

    public void setStore_image_url(List<String> store_image_url) {
        this.store_image_url = store_image_url;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_work_am() {
        return store_work_am;
    }

    public void setStore_work_am(String store_work_am) {
        this.store_work_am = store_work_am;
    }

    public String getStore_work_pm() {
        return store_work_pm;
    }

    public void setStore_work_pm(String store_work_pm) {
        this.store_work_pm = store_work_pm;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public float getStore_score() {
        return store_score;
    }

    public void setStore_score(float store_score) {
        this.store_score = store_score;
    }

    public int getStore_appraise_num() {
        return store_appraise_num;
    }

    public void setStore_appraise_num(int store_appraise_num) {
        this.store_appraise_num = store_appraise_num;
    }

    public String getStore_appraisal_content() {
        return store_appraisal_content;
    }

    public void setStore_appraisal_content(String store_appraisal_content) {
        this.store_appraisal_content = store_appraisal_content;
    }

    public String getStore_appraisal_date() {
        return store_appraisal_date;
    }

    public void setStore_appraisal_date(String store_appraisal_date) {
        this.store_appraisal_date = store_appraisal_date;
    }

    public String getStore_appraisal_member_mobile() {
        return store_appraisal_member_mobile;
    }

    public void setStore_appraisal_member_mobile(String store_appraisal_member_mobile) {
        this.store_appraisal_member_mobile = store_appraisal_member_mobile;
    }

    public String getStore_appraisal_member_image() {
        return store_appraisal_member_image;
    }

    public void setStore_appraisal_member_image(String store_appraisal_member_image) {
        this.store_appraisal_member_image = store_appraisal_member_image;
    }

    public List<String> getStore_appraisal_tags() {
        return store_appraisal_tags;
    }

    public void setStore_appraisal_tags(List<String> store_appraisal_tags) {
        this.store_appraisal_tags = store_appraisal_tags;
    }

    public boolean isStore_inActivity() {
        return store_inActivity;
    }

    public void setStore_inActivity(boolean store_inActivity) {
        this.store_inActivity = store_inActivity;
    }

    /**
     * These getters add the is prefix to names that already contain is, giving
     * isStore_isJoin_evrilix and isStore_isFavorite.
     */
    public boolean isStore_isJoin_evrilix() {
        return store_isJoin_evrilix;
    }

    public void setStore_isJoin_evrilix(boolean store_isJoin_evrilix) {
        this.store_isJoin_evrilix = store_isJoin_evrilix;
    }

    public boolean isStore_isFavorite() {
        return store_isFavorite;
    }

    public void setStore_isFavorite(boolean store_isFavorite) {
        this.store_isFavorite = store_isFavorite;
    }

    public String getProduct_5_id() {
        return product_5_id;
    }

    public void setProduct_5_id(String product_5_id) {
        this.product_5_id = product_5_id;
    }

    public String getProduct_7_id() {
        return product_7_id;
    }

    public void setProduct_7_id(String product_7_id) {
        this.product_7_id = product_7_id;
    }

    /**
     * The price accessors are grouped by kind (both originals, then both activity prices, then
     * both card prices) rather than in field order; each still touches only its own field.
     */
    public String getCarwash_5_original() {
        return carwash_5_original;
    }

    public void setCarwash_5_original(String carwash_5_original) {
        this.carwash_5_original = carwash_5_original;
    }

    public String getCarwash_7_original() {
        return carwash_7_original;
    }

    public void setCarwash_7_original(String carwash_7_original) {
        this.carwash_7_original = carwash_7_original;
    }

    public String getCarwash_5_activity() {
        return carwash_5_activity;
    }

    public void setCarwash_5_activity(String carwash_5_activity) {
        this.carwash_5_activity = carwash_5_activity;
    }

    public String getCarwash_7_activity() {
        return carwash_7_activity;
    }

    public void setCarwash_7_activity(String carwash_7_activity) {
        this.carwash_7_activity = carwash_7_activity;
    }

    public String getCarwash_5_useCard() {
        return carwash_5_useCard;
    }

    public void setCarwash_5_useCard(String carwash_5_useCard) {
        this.carwash_5_useCard = carwash_5_useCard;
    }

    public String getCarwash_7_useCard() {
        return carwash_7_useCard;
    }

    public void setCarwash_7_useCard(String carwash_7_useCard) {
        this.carwash_7_useCard = carwash_7_useCard;
    }
}
