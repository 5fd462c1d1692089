package me.ele.paganini;

/**
 * SDK settings made before Paganini is initialized.
 */
public class PaganiniConfig {
    private static int env = 0;

    public static void setEnv(int env) {
        PaganiniConfig.env = env;
    }

    static int getEnv() {
        return env;
    }
}
