/*
 * Single-method callback that hands a string result back to its caller.
 */
package net.gartalia.Interfaces;

/**
 * 回调
 */
public interface CallBackInterface {
    void callback(String call);
}
