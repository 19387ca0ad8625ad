/*
 * Parses an Alipay authorization result map: keeps resultStatus and pulls result_code out of the
 * ampersand-separated result string. A null map or a missing result leaves the matching fields
 * null.
 */
package net.gartalia.utils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result 串（k=v&k=v）中的 result_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    /**
     * removeBrackets 为 true 时去掉值两边的引号和花括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            // i > 0 skips pieces with no '=' or an empty key. If result_code appears more than
            // once, the last one wins.
            if (i > 0 && "result_code".equals(pair.substring(0, i))) {
                String value = pair.substring(i + 1);
                // Strips leading quotes or braces and trailing quotes or braces, e.g. {"9000"}
                // becomes 9000.
                resultCode = removeBrackets ? value.replaceAll("^[\"{]+|[\"}]+$", "") : value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
