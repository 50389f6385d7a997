package com.taldevo.yntvapp.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UpdatingProcessTest {

    private ActivityController<LauncherActivity> controller;
    private LauncherActivity launcher;

    @Before
    public void setUp() {
        // Server and storage come first because the launcher's resume inside setup() starts the
        // wait that ends in reading version.xml.
        TestSupport.startStandInServer();
        TestSupport.grantStorage();
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        launcher = controller.get();
        TestSupport.networkUp();
    }

    /** 5 s after resume the launcher reads version.xml: versionCode 2 > 1 asks within the 5 s window. */
    private AlertDialog awaitUpdateDialog() {
        // The first 5 s of idle time cover the wait after resume; the dialog then gets up to 4 s
        // more of idling, and the assertion fails if it is still not showing.
        TestSupport.idleFor(5000);
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 4000));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.prompt_to_update), shadowOf(ask).getMessage());
        return ask;
    }

    private File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "download");
    }

    @Test
    public void update_downloadsApkWithProgress_thenDeletesItAsNotSignedLikeTheApp() throws Exception {
        AlertDialog ask = awaitUpdateDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // run only up to the click, so that the finished download is not installed before it is looked at
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == ask; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The loop stops once the latest dialog is no longer ask, or after 50 tasks; that newer
        // dialog must be the progress one holding R.id.updateProgress.
        Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, progress);
        assertFalse(ask.isShowing());
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.updateProgress));

        // version.xml's fileName + ".apk", fetched from its loadUrl (the server's unsigned zip)
        File apk = new File(downloadDir(), "yntvapp-2.apk");
        // Only real time passes here and no looper task runs, so the file has to be written from
        // another thread; the wait is at most 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && !apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(apk.exists());

        ProgressBar bar = progress.findViewById(R.id.updateProgress);
        // Idling now lets the main looper run the end of the download: the bar must read 100, the
        // dialog must close, the installing toast must show, the APK must be deleted and no
        // installer activity may start.
        assertTrue(TestSupport.idleUntil(() -> !apk.exists(), 5000));
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(ShadowToast.showedToast(launcher.getString(R.string.msg_downloaded_and_installing)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void laterAndCancel_closeTheDialogWithoutDownloading() {
        AlertDialog ask = awaitUpdateDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());

        TestSupport.idleFor(5000); // the first window closes; leave the launcher and come back
        // Pausing and resuming starts the wait after resume again, so a second dialog must appear,
        // a different object from the first.
        controller.pause().resume();
        AlertDialog again = awaitUpdateDialog();
        assertNotSame(ask, again);
        // cancel() takes the path of a back press, the second way of declining after the negative
        // button.
        again.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());

        // No dialog newer than again means no progress dialog opened, and a missing download
        // folder means nothing was fetched.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(downloadDir().exists());
    }

    @Test
    public void versionXmlIsReadOverTls() throws Exception {
        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed)); // no cleartext route
        try {
            awaitUpdateDialog();
        } finally {
            TestSupport.startStandInServer();
        }
    }

    @Test
    public void sameVersion_toastsUpdatedVersionInfo() {
        // Built directly on a second version.xml from the same server, one the test expects to
        // match the running version, so only the up-to-date toast may follow and no dialog.
        new UpdatingProcess<>(launcher,
                "http://www.update-server.example/file/movies/Update/yntvapp-same/version.xml").checkUpdate();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast(
                launcher.getString(R.string.msg_updated_version_info)), 5000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
