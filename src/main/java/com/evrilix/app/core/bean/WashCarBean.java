/*
 * An empty bean that adds no fields or behaviour to BaseBean.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class WashCarBean extends BaseBean {

    public WashCarBean() {
    }

}
