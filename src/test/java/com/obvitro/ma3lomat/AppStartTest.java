/*
 * Checks the startup path under Robolectric, which creates MyApplication before the test body
 * runs. Consent information must be set and an interstitial already loaded. Launching MainActivity
 * must then start CategoryListActivity for category 1, named "Wisdom" from the seeded data, and
 * finish itself.
 */
package com.obvitro.ma3lomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvitro.ma3lomat.activity.CategoryListActivity;
import com.obvitro.ma3lomat.activity.MainActivity;
import com.obvitro.ma3lomat.utils.GDPRConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startSetsConsentAndOpensFirstCategory() {
        assertTrue(GDPRConstants.mConsentInformation.canRequestAds());
        assertNotNull(MyApplication.interstitialAd);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity returns the recorded intent without launching anything, so only
        // its target and extras are checked.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("cat_id", 0));
        assertEquals("Wisdom", next.getStringExtra("cat_name"));
        assertTrue(launcher.get().isFinishing());
    }
}
