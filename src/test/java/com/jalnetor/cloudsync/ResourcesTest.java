package com.jalnetor.cloudsync;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers that the code hard-codes still name the same resources in the generated table. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdsResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The generated constant must still equal the number the code uses; if resources are added
        // and ids shift, this fails first.
        assertEquals(2131558401, com.jalnetor.R.string.abc_action_bar_home_description);
        // The number must resolve to the expected text, not merely exist.
        assertEquals("Navigate home", res.getString(2131558401));
        // a StringResources slot (StringResourceInitializer) and a view id used by number
        assertEquals("string", res.getResourceTypeName(2131558526));
        assertEquals("overflow", res.getResourceEntryName(2131492917));
        // The library's R and the app's R must give the same id for title.
        assertEquals(com.elmelia.R.id.title, com.jalnetor.cloudsync.R.id.title);
    }
}
