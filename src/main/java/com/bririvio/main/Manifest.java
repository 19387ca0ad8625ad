/*
 * Declares the app's own permission name for push messages, under its package name.
 */
package com.bririvio.main;

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送权限声明
         */
        public static final String JPUSH_MESSAGE="com.bririvio.main.permission.JPUSH_MESSAGE";
    }
}
