// Stand-in for the User Messaging Platform: consent is not required here, so ads may be requested.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        // Always true; the real value follows the user's stored consent.
        return () -> true;
    }
}
