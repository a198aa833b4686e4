/*
 * Stand-in for the TapSDK anti-addiction kit's function settings: the kit is a real-name sign-in
 * service that can't be had or run here. Only what the game calls is here.
 */
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig {
    public final boolean paymentLimit;
    public final boolean onLineTimeLimit;
    public final boolean switchAccount;

    private AntiAddictionFunctionConfig(Builder builder) {
        paymentLimit = builder.paymentLimit;
        onLineTimeLimit = builder.onLineTimeLimit;
        switchAccount = builder.switchAccount;
    }

    public static class Builder {
        private boolean paymentLimit = true;
        private boolean onLineTimeLimit = true;
        private boolean switchAccount = true;

        public Builder enablePaymentLimit(boolean enable) {
            paymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            onLineTimeLimit = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            switchAccount = show;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig(this);
        }
    }
}
