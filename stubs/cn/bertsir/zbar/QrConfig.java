/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar): the look and behaviour of the scan
 * screen, set through its Builder. The stand-in scanner (QrManager) has no screen and keeps the
 * settings only.
 */
package cn.bertsir.zbar;

public class QrConfig {

    String desText;
    boolean showDes;
    boolean showTitle;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    int scanViewType;
    int customBarcodeFormat;
    boolean playSound;
    boolean needCrop;
    boolean onlyCenter;
    String titleText;
    int titleBackgroundColor;
    int titleTextColor;
    int backImageRes;
    boolean showZoom;
    boolean autoZoom;
    boolean fingerZoom;
    int screenOrientation;
    boolean doubleEngine;
    boolean looperScan;
    int looperWaitTime;
    int scanLineStyle;
    boolean autoLight;
    boolean showVibrator;

    public static class Builder {

        private final QrConfig config = new QrConfig();

        public Builder setDesText(String desText) {
            config.desText = desText;
            return this;
        }

        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            config.scanViewType = scanViewType;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            config.customBarcodeFormat = format;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            config.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setTitleText(String titleText) {
            config.titleText = titleText;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder setBackImageRes(int resId) {
            config.backImageRes = resId;
            return this;
        }

        public Builder setShowZoom(boolean showZoom) {
            config.showZoom = showZoom;
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            config.autoZoom = autoZoom;
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            config.fingerZoom = fingerZoom;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public Builder setDoubleEngine(boolean doubleEngine) {
            config.doubleEngine = doubleEngine;
            return this;
        }

        public Builder setLooperScan(boolean looperScan) {
            config.looperScan = looperScan;
            return this;
        }

        public Builder setLooperWaitTime(int waitTime) {
            config.looperWaitTime = waitTime;
            return this;
        }

        public Builder setScanLineStyle(int style) {
            config.scanLineStyle = style;
            return this;
        }

        public Builder setAutoLight(boolean autoLight) {
            config.autoLight = autoLight;
            return this;
        }

        public Builder setShowVibrator(boolean showVibrator) {
            config.showVibrator = showVibrator;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
