/*
 * Shim for the old Cordova plugin API (org.apache.cordova.api) over Cordova 9.1.0: a plugin result,
 * with the Status values of org.apache.cordova.PluginResult.
 */
package org.apache.cordova.api;

public class PluginResult extends org.apache.cordova.PluginResult {

    public PluginResult(Status status, String message) {
        super(status, message);
    }

    public PluginResult(Status status, boolean b) {
        super(status, b);
    }
}
