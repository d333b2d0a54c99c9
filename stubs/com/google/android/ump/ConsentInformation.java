// Stand-in for the User Messaging Platform's consent information: only the member this app calls.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
