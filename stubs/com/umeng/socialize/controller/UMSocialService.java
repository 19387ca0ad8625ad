/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.controller): the share service of
 * one descriptor. The app only hands it on.
 */
package com.umeng.socialize.controller;

public class UMSocialService {

    final String descriptor;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }
}
