package com.renribex.utils;

/**
 * Choices this build of the SIP phone makes.
 */
public final class CustomDistribution {

    private CustomDistribution() {
    }

    /** Whether a first-run settings screen comes before the accounts; this build has none. */
    public static boolean showFirstSettingScreen() {
        return false;
    }
}
