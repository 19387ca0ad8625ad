/*
 * Stand-in for the CITIC bank CyberPay SDK (com.citicbank.cyberpay.assist.main): receives the end
 * of a payment with its result code.
 */
package com.citicbank.cyberpay.assist.main;

public interface CyberPayListener {

    void onPayEnd(String data);
}
