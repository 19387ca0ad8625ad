/*
 * Holds a response code and a data object with one balance. The balance is a string, so it must be
 * parsed before any arithmetic.
 */
package net.gartalia.bean;

/**
 * 有线电视账户余额
 */
public class BalanceBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
