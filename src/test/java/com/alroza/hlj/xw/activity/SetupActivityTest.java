/*
 * Covers SetupActivity's rows against the portal: the about-us text, the version check with a
 * newer and with an equal portal version, the APK download through DownloadService, and the push
 * toggle. Before each test the shared portal is started and a fresh SetupActivity is built. The
 * version tests read the update dialog only once it is fully built. The equal-version test moves
 * the JVM proxy port to a second portal loaded from edited data, and puts back the shared portal's
 * port afterwards.
 */
package com.alroza.hlj.xw.activity;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.shengji.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStandIn;

/** Settings — about us, the version check (both answers), the update download (DownloadService), push switch. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Rebuilt by open before each test, so tests never share one activity's state.
     */
    private SetupActivity setup;

    @Before
    public void open() throws Exception {
        AppTestSupport.portal();
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    /** Taps the version row and waits for the finished update dialog (取消 is set up last); returns its texts. */
    private static List<String> updateDialog(SetupActivity setup) throws Exception {
        setup.findViewById(R.id.rl_version).performClick();
        // Any RuntimeException while reading the dialog, such as there being none yet, counts as
        // not ready, so polling goes on until the timeout.
        waitUntil("update dialog", () -> {
            try { // Set_GX builds the dialog on its own thread: read it once that is done
                return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消");
            } catch (RuntimeException stillBuilding) {
                return false;
            }
        });
        // The texts come in layout order, so callers read the title, message and buttons by index.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aboutUsShowsThePortalText() throws Exception {
        setup.findViewById(R.id.rl_about_us).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        TextView text = (TextView) Robolectric.buildActivity(AboutUsActivity.class, next).setup().get()
                .findViewById(R.id.tv_about_us);
        // The text arrives from the portal in the background, so the test polls until it starts
        // with the expected opening.
        waitUntil("about-us text", () -> text.getText().toString().startsWith("新闻网客户端由新闻网编辑部主办"));
    }

    @Test
    public void newerPortalVersionOffersTheUpdate() throws Exception {
        List<String> dialog = updateDialog(setup);
        assertEquals("更新", dialog.get(0));
        assertEquals("当前版本为1.0，最新版本为2.0，是否更新？\n1.新增政务频道\n2.图集浏览更流畅\n3.修复已知问题", dialog.get(1));
        // Indexes 2 and 3 hold the two buttons, cancel before confirm.
        assertEquals(Arrays.asList("取消", "确定"), dialog.subList(2, 4));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the version check, whose download folder is asserted on external storage
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        updateDialog(setup);
        // the version check makes the download folder, parents and all
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".hljxx/client").isDirectory());
        ArrayList<View> ok = new ArrayList<View>();
        // The confirm button is located by its visible text within the dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        // Confirming only queues a service start on the application; the service is then built and
        // driven by hand.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://www.newsportal.example/download/news-2.0.apk", start.getStringExtra("url"));
        // startCommand(0, 1) passes no flags and start id 1, so the service acts on the intent
        // that carries the url.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // peek leaves the intent queued, so the next line can take the same installer intent.
        waitUntil("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(DownloadService.PATH1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening the file as a zip and reading version.txt fails on a truncated download, so it
        // shows the package arrived in full.
        try (ZipFile zip = new ZipFile(apk)) { // the portal's package, whole
            assertEquals("2.0", new BufferedReader(new InputStreamReader(
                    zip.getInputStream(zip.getEntry("version.txt")), "UTF-8")).readLine());
        }
    }

    @Test
    public void sameVersionSaysItIsTheLatest() throws Exception {
        // a portal whose version entry equals the app's versionName, 1.0
        Path data = Files.createTempFile("portal-data", ".json");
        // Read relative to the working directory; only the "vision" entry is rewritten, and
        // replace matches only with exactly this spacing.
        String json = new String(Files.readAllBytes(Paths.get("stubs/portal/portal-data.json")), "UTF-8");
        Files.write(data, json.replace("\"vision\": \"2.0\"", "\"vision\": \"1.0\"").getBytes("UTF-8"));
        System.setProperty("portal.data", data.toString());
        // portal.data is set only around start() and cleared at once, so it does not reach any
        // portal started later.
        PortalStandIn same = PortalStandIn.start();
        System.clearProperty("portal.data");
        // With the proxy pointing at the second portal, the app's version request goes there
        // instead of to the shared one.
        System.setProperty("http.proxyPort", String.valueOf(same.port()));
        try {
            setup.findViewById(R.id.rl_version).performClick();
            waitUntil("latest-version toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前已经是最新版本了"));
            // Matching versions must give only the toast and no dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Restored in finally, before stopping, so later tests reach the shared portal
            // whatever this test's outcome.
            System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.portal().port()));
            same.stop();
            Files.delete(data);
        }
    }

    @Test
    public void pushSwitchStopsAndResumesPush() {
        setup.findViewById(R.id.tb_open_close).performClick();
        // One click stops push and shows the refusal toast; the second click resumes it, so the
        // switch works both ways.
        assertTrue(JPushInterface.isPushStopped(setup));
        assertEquals("已拒绝接收推送消息", ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.tb_open_close).performClick();
        assertFalse(JPushInterface.isPushStopped(setup));
    }
}
