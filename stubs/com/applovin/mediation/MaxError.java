// Stand-in for AppLovin MAX's MaxError: a callback parameter type only.
package com.applovin.mediation;

/**
 * Has no methods here, unlike AppLovin's MaxError, which gives a code and message.
 */
public interface MaxError {
}
