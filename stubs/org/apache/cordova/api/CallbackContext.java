/*
 * Shim for the old Cordova plugin API (org.apache.cordova.api) over Cordova 9.1.0: the callback of
 * one plugin call. Every result goes to the Cordova 9 callback that PluginManager created.
 */
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;

public class CallbackContext extends org.apache.cordova.CallbackContext {

    private final org.apache.cordova.CallbackContext callbackContext;

    public CallbackContext(org.apache.cordova.CallbackContext callbackContext, CordovaWebView webView) {
        super(callbackContext.getCallbackId(), webView);
        this.callbackContext = callbackContext;
    }

    @Override
    public void sendPluginResult(org.apache.cordova.PluginResult pluginResult) {
        callbackContext.sendPluginResult(pluginResult);
    }
}
