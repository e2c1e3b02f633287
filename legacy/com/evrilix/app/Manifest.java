/*
 * Declares the app's custom message permission name as a string constant.
 */
package com.evrilix.app;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evrilix.app.permission.JPUSH_MESSAGE";
    }
}
