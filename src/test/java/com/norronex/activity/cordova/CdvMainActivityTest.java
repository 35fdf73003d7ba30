package com.norronex.activity.cordova;

import android.app.Activity;

import com.norronex.router.RouterDispatcher;
import com.plugin.vkgeneralhandle.VKGeneralHandle.VKGeneralHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A BU2 app (a path that starts with /bu2_) opens in the Cordova container, which hands the page
 * the module to show.
 */
@RunWith(RobolectricTestRunner.class)
public class CdvMainActivityTest {

    @Test
    public void aBu2PathOpensTheCordovaContainerWithItsModule() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");

        RouterDispatcher.INSTANCE.routeInternal(Robolectric.buildActivity(Activity.class).setup().get(),
                "norronex://aldemex.com/bu2_sr?functionName=sr&idValue=12", "", null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity container = next();

        assertTrue(String.valueOf(container), container instanceof CdvMainActivity);
        assertEquals("sr/12", VKGeneralHandle.module);
    }
}
