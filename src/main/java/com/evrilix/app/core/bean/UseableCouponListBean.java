/*
 * Wraps a list of UseableCouponDetailBean entries with a token string. With no constructors
 * declared, both start null until their setters run.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class UseableCouponListBean extends BaseBean {
   private List<UseableCouponDetailBean> coupon_list;
   private String token;

   public List<UseableCouponDetailBean> getCoupon_list() {
      return coupon_list;
   }

   public void setCoupon_list(List<UseableCouponDetailBean> coupon_list) {
      this.coupon_list = coupon_list;
   }

   public String getToken() {
      return token;
   }

   public void setToken(String token) {
      this.token = token;
   }
}
