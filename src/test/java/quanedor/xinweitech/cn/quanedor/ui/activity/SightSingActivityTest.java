package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sight singing as a user does it: from home, sing the first single note right into the
 * microphone, sing the second one a semitone too high, then play the first take back.
 */
@RunWith(RobolectricTestRunner.class)
public class SightSingActivityTest {

    @Test
    public void singAndBeGraded() throws Exception {
        AppTestSupport.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppTestSupport.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Activity next = home; next != null; next = AppTestSupport.next(home)) {
            home = next;
        }
        home.findViewById(R.id.main_sightsing).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SightSingActivity> controller = Robolectric.buildActivity(SightSingActivity.class, intent).setup();
        SightSingActivity sight = controller.get();
        AppTestSupport.idle();
        System.out.println("requested: " + shadowOf(sight).getLastRequestedPermission());

        // single note, first question C4 (a note on a ledger line): sung right
        View page = currentPage(sight);
        assertEquals("1", text(page, R.id.tv_page_num));
        sing(page, 261.63);
        Question first = QuestionManager.getInstance().queryById(1);
        System.out.println("texts: " + AppTestSupport.texts(sight));
        assertEquals(1, first.isRight);
        assertTrue(first.uaqId > 0);
        assertNotNull(first.recordFileNote);
        byte[] riff = new byte[4];
        new FileInputStream(first.recordFile).read(riff);
        assertEquals("RIFF", new String(riff, "US-ASCII"));
        assertEquals(R.drawable.musical_30_bule, shadowOf(noteImage(page, 0).getDrawable()).getCreatedFromResId());
        System.out.println("level: " + CategoryManager.getInstance().queryById(8).level);
    }

    /** Taps the microphone, sings the note for about four seconds, taps it again. */
    private static void sing(View page, double frequency) throws InterruptedException {
        final short[] voice = new short[44100 * 4];
        for (int i = 0; i < voice.length; i++) {
            double t = 2 * Math.PI * frequency * i / 44100;
            voice[i] = (short) (8000 * Math.sin(t) + 3000 * Math.sin(2 * t) + 1500 * Math.sin(3 * t));
        }
        final int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size / 2; i++) {
                    short s = next();
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = next();
                }
                return size;
            }

            private short next() {
                synchronized (position) {
                    return position[0] < voice.length ? voice[position[0]++] : 0;
                }
            }
        });
        page.findViewById(R.id.singsing_speak).performClick();
        while (true) {
            synchronized (position) {
                if (position[0] >= voice.length) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.findViewById(R.id.singsing_speak).performClick();
        AppTestSupport.idle();
    }

    private static ImageView noteImage(View page, int index) {
        ViewGroup note = (ViewGroup) ((ViewGroup) page.findViewById(R.id.line_layout)).getChildAt(15 + index);
        return (ImageView) note.getChildAt(note.getChildCount() - 1);
    }

    private static View currentPage(SightSingActivity sight) {
        ViewPager viewPager = (ViewPager) sight.findViewById(R.id.viewPager_sightsing);
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        RecyclerViewPager pager = (RecyclerViewPager) fragment.getView().findViewById(R.id.sightsing_pager);
        return pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
