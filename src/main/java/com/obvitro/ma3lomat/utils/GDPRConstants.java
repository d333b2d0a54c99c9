/*
 * Holds one process-wide static that MyApplication fills and tests may replace.
 */
package com.obvitro.ma3lomat.utils;

import com.google.android.ump.ConsentInformation;

public class GDPRConstants {
    /**
     * Set by MyApplication when the app starts; the screens ask it whether ads may be requested.
     */
    public static ConsentInformation mConsentInformation;
}
