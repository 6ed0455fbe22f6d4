package princ.lifestyle.DDay.PRUtil;

/**
 * AppLovin MAX ad state shared by the screens.
 */
public class PRMAXAd {
    // true while a MAX full-screen ad is on screen; LoadingActivity clears it at start.
    public static boolean mIsMaxAdView = false;
}
