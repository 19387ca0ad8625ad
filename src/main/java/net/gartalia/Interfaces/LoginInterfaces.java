/*
 * Callback that passes a single boolean login flag back to the listener.
 */
package net.gartalia.Interfaces;

/**
 * 登录接口
 */
public interface LoginInterfaces {
    void logins(boolean login);
}
