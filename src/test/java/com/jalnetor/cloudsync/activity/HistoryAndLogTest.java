package com.jalnetor.cloudsync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.sync.CloudPairs;
import com.jalnetor.cloudsync.sync.ShadowLinuxFiles;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/**
 * The run history (Info, its Changes) after a Synchronize, and the Log screen saving its lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxFiles.class)
public class HistoryAndLogTest {

    @Test
    public void infoChangesAndLog() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        CloudServer server = CloudServer.start(new File(cache, "clouds"));
        try {
            AppStart.signedOut();
            // The row's token is what toOAuthToken turns into the credentials for the createFolder
            // call below.
            OAuthRow account = CloudTestSupport.addAccount(server, 7);
            Dropbox.CreateFolderArg arg = new Dropbox.CreateFolderArg();
            arg.path = "/Notes";
            // The id and path_lower in the server's answer become the pair's remote side; "/Notes"
            // lands under the server's dropbox folder, where the upload is checked later.
            Dropbox.FolderMetadata folder = CloudProviders.dropbox.createFolder(SyncUtils.toOAuthToken(account), arg);
            ConfigRow pair = new ConfigRow();
            pair.accountId = account.id;
            pair.remoteId = folder.id;
            pair.path_lower = folder.path_lower;
            pair.localPath = new File(cache, "Notes").getPath();
            // mkdirs returns false when the folder already exists or cannot be made, so the test
            // stops here unless it starts from an empty folder.
            assertTrue(new File(pair.localPath).mkdirs());
            FileUtils.writeString("note", new File(pair.localPath, "note.txt"));
            // The pair is saved before the app starts, so the app has it when the run begins.
            SyncUtils.saveConfigRow(pair);

            StartActivity activity = AppStart.start();
            View screen = activity.getWindow().getDecorView();
            Thread.sleep(5); // the trial began when the screen showed its days
            // The latest state is taken before the run so that awaitSync can tell the new run's
            // state from the old one.
            SyncState before = SyncHistory.getLatest();
            // The options item with id 2 starts the run awaited on the next line.
            activity.onOptionsItemSelected(new RoboMenuItem(2));
            SyncState run = CloudPairs.awaitSync(before);
            // The local folder holds only note.txt, so exactly one upload is expected.
            assertEquals(1, run.uploadCount);
            assertTrue(new File(server.folder("dropbox"), "Notes/note.txt").isFile());

            UiFinder.openDrawer(activity);
            UiFinder.pick(activity, R.id.menu_info);
            // "Click for details" is a link span, not a button, so the click helper fires its
            // span.
            click(UiFinder.text(screen, "Click for details"));
            assertEquals("Changes", activity.getTitle().toString());
            // Each change is listed with the file's full local path, for example "Uploaded: "
            // followed by the cache directory and "/Notes/note.txt".
            assertNotNull(UiFinder.text(screen, "Uploaded: " + new File(pair.localPath, "note.txt")));

            UiFinder.back(activity);
            UiFinder.openDrawer(activity);
            UiFinder.pick(activity, R.id.menu_log);
            UiFinder.text(screen, "Save").performClick();
            // The saved log is also the assertion's message, so a failure shows what was written.
            String saved = FileUtils.readString(SyncUtils.getAppFile("cloudsync-log.txt"));
            assertTrue(saved, saved.contains("note.txt"));
        } finally {
            server.stop();
        }
    }

    /** Taps the link in the text, as LinkMovementMethod does. */
    private static void click(TextView view) {
        // The text must be a Spanned holding at least one ClickableSpan; only the first span is
        // clicked.
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        // Idling runs the work the click posted before the caller reads the screen.
        AppStart.idle();
    }
}
