/*
 * Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): the look of the one-tap login
 * page.
 */
package cn.jiguang.verifysdk.api;

/**
 * Stores the builder's privacy values; unlike the JVerification SDK, no login page is laid out
 * with them.
 */
public class JVerifyUIConfig {

    final int privacyTextSize;
    final int privacyCheckboxSize;
    final int privacyOffsetY;

    JVerifyUIConfig(Builder builder) {
        privacyTextSize = builder.privacyTextSize;
        privacyCheckboxSize = builder.privacyCheckboxSize;
        privacyOffsetY = builder.privacyOffsetY;
    }

    public static class Builder {

        private int privacyTextSize;
        private int privacyCheckboxSize;
        private int privacyOffsetY;

        public Builder setPrivacyTextSize(int size) {
            privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            privacyCheckboxSize = size;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            privacyOffsetY = offsetY;
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
