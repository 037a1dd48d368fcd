package com.jalnetor.cloudsync.scenarios;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.cloudsync.dropboxtest.IdGenerator;
import com.jalnetor.cloudsync.exceptions.ExpectationFailedException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync.ShadowLinuxFiles;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The developer menu's "Unit Tests" item against the cloud stand-in, with the Dropbox account
 * (provider 7) that the suite uses: scenarios pass, and a broken expectation is reported.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the extra instrumented package sets it apart): the file shadow must be the
// one the sandbox's libcore instance was created with, and tests without it may have run first.
@Config(shadows = ShadowLinuxFiles.class, instrumentedPackages = "com.jalnetor.stubs.cloud")
public class UnitTestsMenuTest {
    private CloudServer server;

    /** The suite cut short by this test only: scenarios 3 to 5, then a stop. */
    static class FirstScenarios extends DropboxTests {
        FirstScenarios() throws Exception {
        }

        @Override
        public void test01() {
        }

        @Override
        public void test02() {
        }

        @Override
        public void test06() {
            throw new Stop();
        }
    }

    static class Stop extends RuntimeException {
    }

    @Before
    public void signIn() throws Exception {
        server = CloudServer.start(Files.createTempDirectory("clouds").toFile());
        CloudTestSupport.addAccount(server, 7);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scenariosPassAndABrokenExpectationIsReported() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();

        // the item itself: the suite runs in the background and its first failure is shown
        activity.onOptionsItemSelected(new RoboMenuItem(10));
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("--- Expected"));

        SyncUtils.setIdGenerator(new IdGenerator());
        try {
            activity.runTestSuite(new FirstScenarios());
            fail();
        } catch (Stop passed) {
            // scenarios 3, 4 and 5 passed against the stand-in
        }
        FirstScenarios broken = new FirstScenarios();
        broken.contentTwo = broken.contentOne;
        try {
            activity.runTestSuite(broken);
            fail();
        } catch (ExpectationFailedException reported) {
            assertTrue(reported.getMessage().contains("--- Delta"));
        }
    }
}
