// Stand-in for AppLovin's AppLovinSdkConfiguration: a parameter type only.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
