/*
 * Reports, for one product, whether the price the client holds still matches, whether the product
 * is still valid, and how many more times it may be bought.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 商品价格及限购校验结果 (值均为文本，如 "true"、"-1")
 */
public class CheckGoodsPriceDetailBean extends BaseBean {
    private String product_id; //商品ID
    /**
     * Being text, the limit needs parsing before any arithmetic, and the "-1" case can be tested
     * with a string comparison before that parse.
     */
    private String product_times_limit; //可购买次数，"-1"为不限购
    /**
     * This flag and product_valid arrive as text such as "true", so testing them is a string
     * comparison, not a boolean read.
     */
    private String product_check_result; //价格是否一致
    private String product_valid; //商品是否有效

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_times_limit() {
        return product_times_limit;
    }

    public void setProduct_times_limit(String product_times_limit) {
        this.product_times_limit = product_times_limit;
    }

    public String getProduct_check_result() {
        return product_check_result;
    }

    public void setProduct_check_result(String product_check_result) {
        this.product_check_result = product_check_result;
    }

    public String getProduct_valid() {
        return product_valid;
    }

    public void setProduct_valid(String product_valid) {
        this.product_valid = product_valid;
    }
}
