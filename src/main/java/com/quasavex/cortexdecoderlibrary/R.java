package com.quasavex.cortexdecoderlibrary;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0c002b;
    }

    public static final class raw {
        private raw() {}
        public static final int beep = 0x7f0b0000;
        public static final int carbiliconbeep = 0x7f0b0001;
        public static final int computerboop = 0x7f0b0002;
        public static final int tonebeep = 0x7f0b0004;
    }
}
