/*
 * Exercises the update check against a local HttpServer that answers by path suffix. The flow
 * under test runs in order: fetch the version JSON, compare its VerCode with the installed
 * version, show a confirm dialog, download to Download/GameCenter.apk on external storage, then
 * start an install intent for result. That work finishes after the call returns, so each test
 * waits on a visible sign before asserting: a dialog, a log line or a started activity.
 */
package com.telleria.library_core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telleria.TestSupport;
import com.telleria.library_core.module.PlatformType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The game's own update server is played by a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Body served for every path that ends neither in ver.json nor .html; the downloaded file is
     * compared with it byte for byte.
     */
    private static final byte[] APK = "apk-bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;
    /**
     * Read by the server lambda when each request arrives, so a test must set it before starting
     * the check; an int field, it stays 0 unless a test sets it.
     */
    private int verCode;
    private Activity activity;
    /**
     * Where the download is expected to land, even though the version JSON names the file
     * game.apk.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "Download/GameCenter.apk");

    @Before
    public void setUp() throws Exception {
        Application app = TestSupport.freshProcess();
        // The update check needs storage alone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage must read as mounted as well as permitted, or the download has nowhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ver.json gets JSON whose DownloadURL points back at this server's files/ path, .html
        // gets a page that is not JSON, and anything else gets APK. The lambda reads base at
        // request time, after the next line has set it from the bound port.
        server = TestSupport.serve(path -> path.endsWith("ver.json")
                ? ("{\"VerCode\":" + verCode + ",\"VerName\":\"2.0\",\"DownloadURL\":\"" + base
                + "files/\",\"DownloadName\":\"game.apk\"}").getBytes(StandardCharsets.UTF_8)
                : path.endsWith(".html") ? "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8)
                : APK);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Peeks inside the wait so that polling does not use up the intent, then takes it off the
     * queue once it exists.
     */
    private Intent awaitInstallIntent() throws Exception {
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void newerVersionAsksThenDownloadsAndInstalls() throws Exception {
        verCode = 2;
        // The "Update" mode with a version file name starts from the JSON; verCode 2 is newer than
        // the test app's installed version, so the dialog appears.
        LibraryCoreAPI.get(null).DoCheckUpdate(activity, PlatformType.UPDATE, "Update", base, "ver.json", 0);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before waiting for the download
        // and install to start.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = awaitInstallIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install points at a content URI from the file provider under the external root, not
        // at a file path, and the read-grant flag lets the installer open it.
        assertEquals("content://com.telleria.library_admob.fileprovider/external/Download/GameCenter.apk",
                install.getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadIsNotReportedComplete() throws Exception {
        // Stopping the server first makes the direct "Download" mode fail on its first request for
        // game.apk.
        server.stop(0);
        LibraryCoreAPI.get(null).DoCheckUpdate(activity, PlatformType.UPDATE, "Download", base, "game.apk", 0);
        // Waits until a dialog has been shown and closed again, which marks the end of the failed
        // download.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Only the toast text is checked: a failed fetch must not announce that the download is
        // complete.
        assertFalse(ShadowToast.showedToast("下载完成!"));
    }

    /**
     * The "already latest" log line shows the check has ended, so it is then sound to assert that
     * no dialog was ever built.
     */
    private void checkShowsNoDialog(String fileName) throws Exception {
        LibraryCoreAPI.get(null).DoCheckUpdate(activity, PlatformType.UPDATE, "Update", base, fileName, 0);
        TestSupport.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> "已经是最新版本".equals(log.msg)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appNewerThanServerShowsNoDialog() throws Exception {
        // An installed long version code of 5 beats the server's VerCode of 2, so no update is
        // offered.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .setLongVersionCode(5);
        verCode = 2;
        checkShowsNoDialog("ver.json");
    }

    @Test
    public void versionPageThatIsNotJsonShowsNoDialog() throws Exception {
        // The HTML body cannot be read as version JSON, yet the check still ends on the same
        // "already latest" line without a dialog.
        checkShowsNoDialog("ver.html");
    }
}
