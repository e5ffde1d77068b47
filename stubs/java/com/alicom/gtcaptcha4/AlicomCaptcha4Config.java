// Stand-in for the Aliyun captcha SDK's AlicomCaptcha4Config (not served).
package com.alicom.gtcaptcha4;

public class AlicomCaptcha4Config {

    private final int mTimeOut;
    private final boolean mCanceledOnTouchOutside;

    private AlicomCaptcha4Config(Builder builder) {
        mTimeOut = builder.mTimeOut;
        mCanceledOnTouchOutside = builder.mCanceledOnTouchOutside;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public static class Builder {
        private int mTimeOut = 15000;
        private boolean mCanceledOnTouchOutside = true;

        public Builder setTimeOut(int timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            mCanceledOnTouchOutside = canceled;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config(this);
        }
    }
}
