package vrts.vss.sdk.at.comm.lang;

/**
 * Security levels for trust setup. Authenticator.vrtsAtSetupTrust accepts 0 to 2, 0 being the
 * lowest level.
 */
public class SecurityLevelConstants
{
    /**
     * There is no constant for 0, the lowest level.
     */
    public static final int MEDIUM_SECURITY_LEVEL = 1;
    public static final int HIGH_SECURITY_LEVEL   = 2;
}
