package princ.lifestyle.DDay.PRUtil;

/**
 * Result of one attempt to show a full-screen ad (PROpenAd.showMaxAd): SUCCESS means it is being
 * shown, FAIL means it is not ready yet, STOP means there is no ad to wait for.
 */
public class ADState {
    /**
     * Callers compare these as plain ints, so the three values must stay distinct.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int STOP = 2;
}
