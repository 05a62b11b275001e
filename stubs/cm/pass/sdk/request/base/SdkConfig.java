package cm.pass.sdk.request.base;

/** Stand-in for the China Mobile passport SDK's SdkConfig (not served): the user agreement shown. */
public class SdkConfig {

    /** The agreement text; empty shows no agreement. */
    public static String agreementText = "";
    /** Whether the user may not untick the agreement. */
    public static boolean agreementLocked;

    private SdkConfig() {
    }
}
