/*
 * Holds the two flags of a price check done before ordering, each a plain boolean with a getter
 * and setter.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 下单前商品价格校验结果
 */
public class PriceVerifyBean extends BaseBean {
    /**
     * Both flags are primitive booleans, so an unset flag reads false, the same as a failed check.
     */
    private boolean product_valid; //商品是否有效
    private boolean product_check_result; //价格是否一致

    public boolean isProduct_valid() {
        return product_valid;
    }

    public void setProduct_valid(boolean product_valid) {
        this.product_valid = product_valid;
    }

    public boolean isProduct_check_result() {
        return product_check_result;
    }

    public void setProduct_check_result(boolean product_check_result) {
        this.product_check_result = product_check_result;
    }
}
