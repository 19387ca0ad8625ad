/*
 * Unchecked exception carrying a response code and data string. Its message joins them as
 * code:data, e.g. "401:token expired".
 */
package net.gartalia.utils.http;

/**
 * 开放接口返回非成功 code 时抛出，带回 code 和 data
 */
public class GartaliaHttpErrorException extends RuntimeException {

    private final String code;
    private final String data;

    public GartaliaHttpErrorException(String code, String data) {
        super(code + ":" + data);
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
