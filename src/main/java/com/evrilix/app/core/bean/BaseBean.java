/*
 * Empty serializable root type; subclasses such as Card inherit serializability.
 */
package com.evrilix.app.core.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

}
