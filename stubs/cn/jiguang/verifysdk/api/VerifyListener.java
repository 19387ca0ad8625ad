/*
 * Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): receives the outcome of a
 * one-tap login (code, token or message, operator).
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
