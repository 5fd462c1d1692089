package me.ele.paganini;

/**
 * The SDK's settings that the app sets before it initializes Paganini.
 */
public class PaganiniConfig {
    /**
     * The report environment (0 = online), handed to the native session with the app key.
     */
    private static int env = 0;

    public static void setEnv(int env) {
        PaganiniConfig.env = env;
    }

    public static int getEnv() {
        return env;
    }
}
