/*
 * Stand-in for the CCB net pay SDK (com.ccb.ccbnetpay.util): a message to the app (a code and a
 * text), handed to the listener when run, e.g. on the UI thread.
 */
package com.ccb.ccbnetpay.util;

public class SyncMessageReminder implements Runnable {

    public interface OnSyncMessageReceivedListener {
        void receivedMessage(int code, String message);
    }

    private final int code;
    private final String message;
    private final OnSyncMessageReceivedListener listener;

    public SyncMessageReminder(int code, String message, OnSyncMessageReceivedListener listener) {
        this.code = code;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.receivedMessage(code, message);
        }
    }
}
