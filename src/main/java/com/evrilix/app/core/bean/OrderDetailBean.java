/*
 * Declares no members, so it carries only what it inherits from BaseBean.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class OrderDetailBean extends BaseBean {
}
