// Stand-in for AppLovin MAX's MaxAd: a callback parameter type only.
package com.applovin.mediation;

/**
 * Has no methods here, unlike AppLovin's MaxAd, which describes the loaded ad.
 */
public interface MaxAd {
}
