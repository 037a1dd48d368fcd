/*
 * Seeds one document in the server's "vk" folder with a fixed modification time, saves a VK
 * account with a token the server issued, and picks menu item 16 on StartActivity. The test then
 * polls the main looper until the exported attachment appears and checks it and the message text.
 * The folders the export made are deleted in finally, even when an assertion fails.
 */
package com.jalnetor.cloudsync.scenarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The developer menu's "VK Tests" item: the signed-in VK account's (provider 9) messages with
 * attachments are exported under the fixed path /sdcard/vk.com/messages, which on the test host is
 * the host's own /sdcard (java.io.File is not mapped there); the test removes what it made.
 */
@RunWith(RobolectricTestRunner.class)
public class VkExportTest {

    @Test
    public void messagesWithTheirDocsAreExported() throws Exception {
        CloudServer server = CloudServer.start(Files.createTempDirectory("clouds").toFile());
        // The folder name is formatted to the minute from the same instant set as the document's
        // modification time, in the JVM's default time zone.
        File message = new File("/sdcard/vk.com/messages",
                new SimpleDateFormat("yyyy.MM.dd_HH.mm").format(1500000000000L));
        // the outermost folder of the message's path that is not there yet: what the export makes
        File made = null;
        // Walks up while the path is missing; made ends as the highest missing ancestor, or stays
        // null if the message folder already exists, and then nothing is deleted.
        for (File f = message; f != null && !f.exists(); f = f.getParentFile()) {
            made = f;
        }
        try {
            File doc = new File(server.folder("vk"), "17382969/note.txt");
            doc.getParentFile().mkdirs();
            Files.write(doc.toPath(), "attached".getBytes("UTF-8"));
            doc.setLastModified(1500000000000L);
            OAuthRow account = new OAuthRow();
            account.oauthProviderId = 9;
            account.email = CloudServer.EMAIL;
            account.token = server.issueTokens().getString("access_token");
            SyncUtils.getOAuthTable().save(account);

            StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
            activity.onOptionsItemSelected(new RoboMenuItem(16));
            File exported = new File(message, "aa/00.txt");
            // At most 600 rounds of 50 ms, about 30 seconds; each round idles the main looper so
            // work posted to it runs.
            for (int i = 0; i < 600 && !exported.isFile(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Thread.sleep(200);
            assertTrue(exported.getPath(), exported.isFile());
            assertEquals("attached", new String(Files.readAllBytes(exported.toPath()), "UTF-8"));
            assertEquals("note.txt", new String(Files.readAllBytes(new File(message, "text.htm").toPath()), "UTF-8"));
        } finally {
            server.stop();
            if (made != null && made.exists()) {
                // Files.walk yields a directory before its contents; reverse order deletes
                // children first, so each directory is empty when its turn comes.
                try (Stream<java.nio.file.Path> paths = Files.walk(made.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
        }
    }
}
