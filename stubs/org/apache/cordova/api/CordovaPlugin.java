/*
 * Shim for the old Cordova plugin API (org.apache.cordova.api) over Cordova 9.1.0: a plugin whose
 * execute takes the old CallbackContext. Cordova 9 calls the execute with its own CallbackContext,
 * which hands the call on wrapped.
 */
package org.apache.cordova.api;

import org.apache.cordova.CordovaArgs;
import org.json.JSONException;

public class CordovaPlugin extends org.apache.cordova.CordovaPlugin {

    @Override
    public final boolean execute(String action, CordovaArgs args,
                                 org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        return execute(action, args, new CallbackContext(callbackContext, webView));
    }

    /** Returns whether the action is known; false makes Cordova answer INVALID_ACTION. */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
