/*
 * Robolectric tests check that creating the startup page, once per screen size, starts the
 * matching activity, disables the other activity's component in the package manager, and finishes
 * the page.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

    /**
     * Drives the page only through create(), so each check sees just what onCreate did; the next
     * started intent must name the expected class.
     */
    private void assertLaunches(Class<?> started, Class<?> disabled) {
        SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).create().get();
        assertEquals(started.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void normalScreenLaunchesSmartphoneActivity() {
        assertLaunches(SGActivitySmartphone.class, SGActivityTablet.class);
    }

    /**
     * The "large" qualifier makes Robolectric report a large screen, so the tablet activity is
     * expected.
     */
    @Test
    @Config(qualifiers = "large")
    public void largeScreenLaunchesTabletActivity() {
        assertLaunches(SGActivityTablet.class, SGActivitySmartphone.class);
    }
}
