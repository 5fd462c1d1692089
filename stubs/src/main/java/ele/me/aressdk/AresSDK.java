/*
 * Stand-in for the printer risk-control SDK ele.me.aressdk.AresSDK (a device-report service no
 * registry serves): initialisation answers the SDK's failure code and the printer data is not sent.
 */
package ele.me.aressdk;

public class AresSDK {

    /** The code the real SDK returns when it is not initialised. */
    private static final int NOT_INITIALISED = -1;

    private static final AresSDK INSTANCE = new AresSDK();

    public static AresSDK getInstance() {
        return INSTANCE;
    }

    public int initAres(String serial, String appId) {
        return NOT_INITIALISED;
    }

    public void uploadSram(String data) {
    }
}
