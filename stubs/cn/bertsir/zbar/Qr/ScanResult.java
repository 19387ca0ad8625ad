/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar): the result of one scan.
 */
package cn.bertsir.zbar.Qr;

public class ScanResult {

    private String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
