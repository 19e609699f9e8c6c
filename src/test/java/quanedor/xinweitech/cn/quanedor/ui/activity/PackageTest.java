/*
 * Exercises the package store against the test server. setUp registers and logs in a new account,
 * keeping its userNo for order bills and the home activity as the start for fromMine, which opens
 * one row of the Mine screen. The row helper reads list rows by adapter position. waitFor idles up
 * to ten times until a label changes, because downloads and payments finish asynchronously.
 * PaidPayTask shadows the payment SDK only where @Config names it, so the unpaid test runs the
 * real PayTask. Results are checked in the views, in AttachManager and QuestionManager records and
 * in files on disk.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.DownloadTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Packages and orders against the replacement server, each as a new user from home: the package list,
 * the free package's detail, download and import, buying the paid one (unpaid, and once paid),
 * the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    /**
     * Set in setUp; orderList puts it in the bill so the order belongs to this account.
     */
    private String userNo;
    private Activity home;

    /**
     * The payment app's answer when the user pays; only the paid-path test uses it.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            // A single-entry map: only resultStatus is present, and every other key reads as null.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Before
    public void setUp() {
        // JUnit runs setUp before each test, so each test gets its own new address and account.
        String email = "pkg" + System.nanoTime() + "@example.com";
        userNo = AppTestSupport.register(email, "123456");
        home = AppTestSupport.login(email, "123456");
    }

    @Test
    public void packageList() {
        Activity list = fromMine(R.id.rl_information);
        List<String> texts = AppTestSupport.texts(list);
        assertTrue(texts.contains("12 questions"));
        assertTrue(texts.contains("Free"));
        assertTrue(texts.contains("Get free"));
        assertTrue(texts.contains("¥12.0/year"));
        assertTrue(texts.contains("¥18.0/year"));
        assertTrue(texts.contains("Buy"));
        assertTrue(texts.contains("More packages are on the way"));
        // Row 1 is the paid package. Its click must start the detail screen with attachId 3, the
        // id that the purchase tests later look up.
        row(list, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of pass.
        assertEquals(3, detail.getIntExtra("attachId", 0));
    }

    @Test
    public void downloadAndImportFreePackage() {
        Activity list = fromMine(R.id.rl_information);
        row(list, 0).performClick();
        Activity detail = AppTestSupport.next(list);
        List<String> texts = AppTestSupport.texts(detail);
        assertTrue(texts.contains("Free"));
        assertTrue(texts.contains("2030-12-31 expires"));
        assertEquals(6, ((ViewGroup) detail.findViewById(R.id.package_detail_sub_layout)).getChildCount());

        TextView action = (TextView) detail.findViewById(R.id.package_detail_pay_action);
        assertEquals("Get free", action.getText().toString());
        action.performClick();
        // Download and import run in the background, so waitFor idles until the label reads Added
        // instead of asserting at once.
        waitFor(action, "Added");
        // Attach 2 is the free package. After import its record holds the added status, its
        // unpacked audio file exists, and question 112 links to it.
        Attach attach = AttachManager.getInstance().queryById(2);
        assertEquals(CONSTANT.RES_STATUS_HAS_ADD, attach.status);
        assertTrue(new File(attach.fileDir, "audios/101.mp3").isFile());
        assertEquals(2, QuestionManager.getInstance().queryById(112).attachId);
        // the list, told by UpdatePackageEvent, shows it added
        AppTestSupport.idle();
        assertTrue(AppTestSupport.texts(list).contains("Added"));
        // a detail loaded without a status: the button does nothing
        ((PackageDetailActivity) detail).mResPackage.status = null;
        action.performClick();
        AppTestSupport.idle();
        assertEquals("Added", action.getText().toString());
    }

    /**
     * A download that cannot reach its server says so; a resume answered with the whole file (200,
     * as a server without ranges answers) starts the file over.
     */
    @Test
    public void downloadFailedOrAnsweredWhole() throws IOException {
        Handler main = new Handler(Looper.getMainLooper());
        String path = CommonUtil.getDownloadPath("page.html");
        // Nothing is expected to listen on loopback port 1, so the task fails and posts the
        // failure toast through the main handler.
        new DownloadTask(main, "http://127.0.0.1:1/page.html", path, 0, 99).run();
        AppTestSupport.idle();
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast().trim());

        String url = CONSTANT.HOST + "pages/link.html";
        File whole = new File(path + ".whole");
        // The whole page is fetched first so the expected bytes are known. The target is then
        // seeded with a short prefix, and the attach record gets the full length, so the task
        // resumes from a partial file.
        Files.copy(new URL(url).openStream(), whole.toPath());
        Files.write(new File(path).toPath(), "<html>".getBytes());
        Attach attach = new Attach();
        attach.attachId = 99;
        attach.totalLength = whole.length();
        AttachManager.getInstance().insertOrUpdate(attach);
        new DownloadTask(main, url, path, 0, 99).run();
        // Equal bytes show that the 200 reply replaced the partial file instead of being appended
        // after the six seeded bytes of "<html>".
        assertArrayEquals(Files.readAllBytes(whole.toPath()), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void buyPackageUnpaid() {
        Activity detail = paidPackageDetail();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥12.0", ((TextView) pay.findViewById(R.id.pay_dialog_price)).getText().toString());
        pay.findViewById(R.id.pay_dialog_action).performClick();
        AppTestSupport.idle();
        // With no shadow the real payment task runs and does not succeed. The failure toast shows,
        // the button keeps its price and no record for attach 3 is stored.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("¥12.0 Pay", ((TextView) detail.findViewById(R.id.package_detail_pay_action)).getText().toString());
        assertNull(AttachManager.getInstance().queryById(3));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void buyPackagePaid() {
        Activity detail = paidPackageDetail();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_action).performClick();
        waitFor((TextView) detail.findViewById(R.id.package_detail_pay_action), "Added");
        assertTrue(ShadowToast.showedToast("支付成功"));
        // Once paid, package 3 is stored with status 2, and question 201 now points at it.
        assertEquals(2, AttachManager.getInstance().queryById(3).status);
        assertEquals(3, QuestionManager.getInstance().queryById(201).attachId);
    }

    @Test
    public void orderList() {
        String bill = "{\"userNo\":\"" + userNo + "\",\"attachId\":3}";
        // Places an unpaid order for package 3 directly on the service. toBlocking().first() waits
        // for the reply, so the order exists before the list loads.
        BaseApplication.getService().packagePay("mobile.music.source.pkg.buy.zfb", bill, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first();
        Activity orders = fromMine(R.id.rl_order_list);
        List<String> texts = AppTestSupport.texts(orders);
        // The order list shows the amount without the currency sign, together with the unpaid
        // state.
        assertTrue(texts.contains("12.0"));
        assertTrue(texts.contains("Not paid"));
    }

    private Activity fromMine(int row) {
        home.findViewById(R.id.title_more).performClick();
        Activity mine = AppTestSupport.next(home);
        // The row id picks a Mine screen row, such as rl_information or rl_order_list, and the
        // screen it opens is returned.
        mine.findViewById(row).performClick();
        return AppTestSupport.next(mine);
    }

    private static android.view.View row(Activity list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen or the caller's click fails.
        return ((RecyclerView) list.findViewById(R.id.list_recycler)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * From the list, the paid package's page with its pay sheet open.
     */
    private Activity paidPackageDetail() {
        Activity list = fromMine(R.id.rl_information);
        row(list, 1).performClick();
        Activity detail = AppTestSupport.next(list);
        TextView action = (TextView) detail.findViewById(R.id.package_detail_pay_action);
        assertEquals("¥12.0 Pay", action.getText().toString());
        action.performClick();
        return detail;
    }

    private static void waitFor(TextView view, String text) {
        // At most ten idle rounds; if the text never matches, the assert after the loop fails
        // showing both values.
        for (int i = 0; i < 10 && !text.equals(view.getText().toString()); i++) {
            AppTestSupport.idle();
        }
        assertEquals(text, view.getText().toString());
    }
}
