/*
 * Callback that reports a chosen payment type as an int, or a cancellation.
 */
package net.gartalia.Interfaces;

public interface PayInterface {
    void PayType(int type);
    void Paycancle(); //支付取消
}
