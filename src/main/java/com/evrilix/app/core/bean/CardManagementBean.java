/*
 * Declares no members; everything it has comes from BaseBean.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class CardManagementBean extends BaseBean {
}
