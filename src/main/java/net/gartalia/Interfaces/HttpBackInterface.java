/*
 * Callback for HTTP calls: a success message, a coded failure, or a transport failure.
 */
package net.gartalia.Interfaces;

public interface HttpBackInterface {
    void success(String msg);

    void fail(String code, String msg);

    void HttpFail(String msg);
}
