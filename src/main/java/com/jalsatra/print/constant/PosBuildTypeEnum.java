/*
 * Maps the numeric build type codes 1 to 6 to named build variants and back: getBuildType returns
 * the stored code, and getEnum resolves a code to its constant.
 */
package com.jalsatra.print.constant;

/**
 * Build类型枚举
 */
public enum PosBuildTypeEnum {

    DEV(1), //dev
    TEST(2), //test
    GLD(3), //gld
    CI(4), //ci
    RELEASE(5), //release
    SINGAPORE(6);

    private int buildType;

    PosBuildTypeEnum(int type) {
        buildType = type;
    }

    public int getBuildType() {
        return buildType;
    }

    /**
     * Any code outside 1 to 6, such as 0 or 7, resolves to RELEASE.
     */
    public static PosBuildTypeEnum getEnum(int type) {

        switch (type) {
            case 1:
                return DEV;
            case 2:
                return TEST;
            case 3:
                return GLD;
            case 4:
                return CI;
            case 5:
                return RELEASE;
            case 6:
                return SINGAPORE;
            default:
                return RELEASE;
        }

    }
}
