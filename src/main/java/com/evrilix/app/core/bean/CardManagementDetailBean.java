/*
 * An empty class that, unlike the other beans here, does not extend BaseBean.
 */
package com.evrilix.app.core.bean;

public class CardManagementDetailBean{
}
