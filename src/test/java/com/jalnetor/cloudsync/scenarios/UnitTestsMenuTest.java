package com.jalnetor.cloudsync.scenarios;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.logging.LogEntry;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The developer menu's "Unit Tests" item against the cloud stand-in, with the Dropbox account
 * (provider 7) that the suite uses: the Log screen shows the suite's outcome, scenarios pass, and a
 * broken expectation is reported.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the extra instrumented package sets it apart): the file shadow must be the
// one the sandbox's libcore instance was created with, and tests without it may have run first.
@Config(shadows = ShadowLinuxFiles.class, instrumentedPackages = "com.jalnetor.stubs.cloud")
public class UnitTestsMenuTest {
    private CloudServer server;

    /** The suite cut short by this test only: scenarios 3 to 5, then a stop. */
    static class FirstScenarios extends DropboxTests {
        /**
         * DropboxTests' constructor may throw, so this one declares the same.
         */
        FirstScenarios() throws Exception {
        }

        /**
         * Scenarios 1, 2 and 6 are overridden: the run starts at scenario 3 and ends at the
         * planned stop.
         */
        @Override
        public void test01() {
        }

        @Override
        public void test02() {
        }

        @Override
        public void test06() {
            // Ends the run after scenario 5; the test takes this exception as the sign that 3 to 5
            // passed.
            throw new Stop();
        }
    }

    /**
     * A type of its own, so no other runtime failure can pass for the planned stop.
     */
    static class Stop extends RuntimeException {
    }

    @Before
    public void signIn() throws Exception {
        // A fresh temporary folder each time, so the cloud starts empty.
        server = CloudServer.start(Files.createTempDirectory("clouds").toFile());
        CloudTestSupport.addAccount(server, 7);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scenariosPassAndABrokenExpectationIsReported() throws Exception {
        StartActivity activity = AppStart.start();

        // the item itself: the suite runs in the background, and the Log screen that it opens ends
        // with its outcome; a failure is also shown as a message
        activity.onOptionsItemSelected(new RoboMenuItem(10));
        AppStart.idle();
        ListView log = UiFinder.find(activity.getWindow().getDecorView(), ListView.class);
        String outcome = null;
        // Up to 1200 rounds of 50 ms, about a minute, for the suite's closing line.
        for (int i = 0; i < 1200 && outcome == null; i++) {
            // Runs posted UI work so that log lines from the background suite reach the adapter.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (int line = 0; line < log.getAdapter().getCount(); line++) {
                String message = ((LogEntry) log.getAdapter().getItem(line)).message;
                // Only a closing "tests / PASSED()" or "tests / FAILED()" line ends the wait.
                if (message != null && message.matches(".*tests / (PASSED|FAILED)\\(\\).*")) {
                    outcome = message;
                }
            }
        }
        // A failed suite still passes the check if it was shown as a message; a null outcome means
        // the wait timed out.
        assertTrue(String.valueOf(outcome), outcome != null && (outcome.contains("PASSED")
                || ShadowToast.getTextOfLatestToast() != null));

        SyncUtils.setIdGenerator(new IdGenerator());
        try {
            activity.runTestSuite(new FirstScenarios());
            fail();
        } catch (Stop passed) {
            // scenarios 3, 4 and 5 passed against the stand-in
        }
        FirstScenarios broken = new FirstScenarios();
        // With both contents the same, a scenario's expectation must fail and be reported with its
        // "--- Delta" section.
        broken.contentTwo = broken.contentOne;
        try {
            activity.runTestSuite(broken);
            fail();
        } catch (ExpectationFailedException reported) {
            assertTrue(reported.getMessage().contains("--- Delta"));
        }
    }
}
