/*
 * Declares no fields or methods of its own, so everything it has comes from BaseBean.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class StoreCommentListBean extends BaseBean {
}
