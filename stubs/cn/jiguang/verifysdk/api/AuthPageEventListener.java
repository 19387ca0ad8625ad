/*
 * Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): receives events of the one-tap
 * login page.
 */
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}
