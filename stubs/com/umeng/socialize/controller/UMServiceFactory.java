/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.controller): makes share services.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
