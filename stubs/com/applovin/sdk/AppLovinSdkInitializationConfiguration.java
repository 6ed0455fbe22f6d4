// Stand-in for AppLovin's AppLovinSdkInitializationConfiguration: holds the SDK key and mediation
// provider given to its builder.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    private final String mSdkKey;
    private final String mMediationProvider;

    private AppLovinSdkInitializationConfiguration(Builder builder) {
        mSdkKey = builder.mSdkKey;
        mMediationProvider = builder.mMediationProvider;
    }

    /**
     * The context is ignored in this stub, while AppLovin's builder takes it for use at
     * initialization.
     */
    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String mSdkKey;
        private String mMediationProvider;

        private Builder(String sdkKey) {
            mSdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            mMediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
