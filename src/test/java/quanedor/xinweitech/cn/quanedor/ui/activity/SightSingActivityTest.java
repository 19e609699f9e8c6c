/*
 * Drives sight singing with a synthetic voice. sing replaces Robolectric's microphone source with
 * a generated tone, taps the record button, pumps the main looper until every sample has been read
 * and taps again. The app's pitch detection, grading, WAV saving and server answers therefore run
 * on known data. Helpers find the current ViewPager fragment and its RecyclerViewPager page and
 * read texts and drawable resource ids. The tests cover grading, playback and filtering; reopening
 * the saved filter; counting saved answers through answerId; releasing the recorder when the
 * screen is destroyed mid-take; and paging after an item is removed.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.iview.SightSingAdapter;
import quanedor.xinweitech.cn.quanedor.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sight singing as a user does it: from home, sing the first single note right into the
 * microphone, stay silent on the second and then sing it a semitone too high, play the first take
 * back, filter to natural notes, leave.
 */
@RunWith(RobolectricTestRunner.class)
public class SightSingActivityTest {

    @Test
    public void singAndBeGraded() throws Exception {
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.main_sightsing).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The activity is built through a controller so the test can drive pause, stop and destroy
        // itself at the end.
        ActivityController<SightSingActivity> controller = Robolectric.buildActivity(SightSingActivity.class, intent).setup();
        SightSingActivity sight = controller.get();
        AppTestSupport.idle();

        // single note, first question C4 (a note on a ledger line): sung right
        View page = currentPage(sight);
        assertEquals("1", text(page, R.id.tv_page_num));
        // 261.63 Hz is C4, the note of the first question.
        short[] voice = sing(page, 261.63);
        assertTrue(Arrays.asList(R.string.right_desc_1, R.string.right_desc_2, R.string.right_desc_3).contains(result(sight, page)));
        // noteImage takes the first note's last image, which a right answer sets to
        // musical_30_bule.
        assertEquals(R.drawable.musical_30_bule, drawable(noteImage(page, 0)));
        Question first = QuestionManager.getInstance().queryById(1);
        assertEquals(1, first.isRight);
        assertTrue(first.uaqId > 0);
        // A saved take must begin with the four RIFF bytes of a WAV header.
        byte[] riff = new byte[4];
        new FileInputStream(first.recordFile).read(riff);
        assertEquals("RIFF", new String(riff, "US-ASCII"));
        // the take holds every sample sung, in order
        byte[] wave = Files.readAllBytes(Paths.get(first.recordFile));
        short[] taken = new short[voice.length];
        // Skips the 44-byte WAV header and reads little-endian 16-bit samples. Four seconds at
        // 44100 Hz is 176400 shorts, and they must match the sung array sample for sample.
        ByteBuffer.wrap(wave, 44, wave.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(taken);
        assertArrayEquals(voice, taken);
        // The stored sight-singing level must be exactly 3.4; the delta of 0 demands exact float
        // equality.
        assertEquals(3.4f, CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING).level, 0);

        // second question F#4: nothing heard, the take still plays; then sung a semitone high
        page.findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        page = currentPage(sight);
        assertEquals("2", text(page, R.id.tv_page_num));
        // At frequency 0 every sample is sin(0) = 0, so the take is silence and the result shows
        // the frequence_null text.
        sing(page, 0);
        assertEquals(sight.getString(R.string.frequence_null), text(page, R.id.result));
        page.findViewById(R.id.record).performClick();
        AppTestSupport.idle();
        // 392.0 Hz is G4, a semitone above F#4. It is graded wrong, the note turns musical_05_red
        // and the staff's last child shows icon_shigh.
        sing(page, 392.0);
        assertTrue(Arrays.asList(R.string.wrong_desc_1, R.string.wrong_desc_2, R.string.wrong_desc_3).contains(result(sight, page)));
        assertEquals(R.drawable.musical_05_red, drawable(noteImage(page, 0)));
        ViewGroup staff = (ViewGroup) page.findViewById(R.id.line_layout);
        assertEquals(R.drawable.icon_shigh, drawable((ImageView) staff.getChildAt(staff.getChildCount() - 1)));
        assertEquals(0, QuestionManager.getInstance().queryById(2).isRight);

        // the first take plays back with its own notes
        page.findViewById(R.id.ib_previout).performClick();
        AppTestSupport.idle();
        page = currentPage(sight);
        page.findViewById(R.id.record).performClick();
        AppTestSupport.idle();
        // Playing the first page's take must show its own note name, C4, and not the second
        // question's.
        assertEquals("C4", text(page, R.id.note_position_txt));

        // natural notes only: two questions and no guide over the last one
        sight.findViewById(R.id.custom_sightsing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> natural = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), "Natural notes", natural);
        ((View) natural.get(natural.size() - 1).getParent()).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.idle();
        page = currentPage(sight);
        // The natural-notes filter leaves two questions, so the total reads /2 and, on page 2, the
        // guide is invisible.
        assertEquals("/2", text(page, R.id.tv_total_num));
        page.findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        page = currentPage(sight);
        assertEquals("2", text(page, R.id.tv_page_num));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        assertEquals(1, currentFragment(sight).getFilter().natureVoice);

        // home shows the level the server now holds
        sight.findViewById(R.id.iv_sight_back).performClick();
        // The back click only asks the activity to finish; the controller then drives pause, stop
        // and destroy before home's grasp text must end with 3.4%.
        controller.pause().stop().destroy();
        AppTestSupport.idle();
        assertTrue(text(home.getWindow().getDecorView(), R.id.main_sightsing_grasp).endsWith("3.4%"));
    }

    @Test
    public void reopenFilterWithSavedChoices() {
        ActivityController<SightSingActivity> controller = openSightSinging();
        SightSingActivity sight = controller.get();
        // The shared checks reopen the filter dialog and verify that it shows the saved choices;
        // the activity is torn down afterwards.
        FilterDialogChecks.reopenFilterWithSavedChoices(sight);
        controller.pause().stop().destroy();
    }

    /**
     * Intervals, a question of two notes: singing only E4 saves one wrong answer. Then, back on
     * single notes, the screen is left while singing, which ends the take and frees the microphone.
     */
    @Test
    public void shortTakeIsSavedOnceAndLeavingEndsTheTake() throws Exception {
        ActivityController<SightSingActivity> controller = openSightSinging();
        SightSingActivity sight = controller.get();
        ViewPager tabs = (ViewPager) sight.findViewById(R.id.viewPager_sightsing);
        // Tab 1 holds the interval questions, which have two notes each.
        tabs.setCurrentItem(1);
        AppTestSupport.idle();
        View page = currentPage(sight);
        // Saves one answer before the take. If the take saves exactly one answer, the next id
        // answerId gets is before + 2.
        int before = answerId();
        // 329.63 Hz is E4, only one of the question's two notes.
        sing(page, 329.63);
        assertTrue(Arrays.asList(R.string.wrong_desc_1, R.string.wrong_desc_2, R.string.wrong_desc_3).contains(result(sight, page)));
        assertEquals(before + 2, answerId());

        tabs.setCurrentItem(0);
        AppTestSupport.idle();
        currentPage(sight).findViewById(R.id.singsing_speak).performClick();
        SightSingPagerFragment fragment = currentFragment(sight);
        // The recorder appears some time after the tap, so the loop polls every 10 ms until the
        // fragment holds one.
        while (fragment.audioRecord == null) {
            Thread.sleep(10);
        }
        AudioRecord recorder = fragment.audioRecord;
        controller.pause().stop().destroy();
        // The recorder captured before destroy must be uninitialized afterwards, showing that
        // leaving released it.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
    }

    /**
     * On the second page the first one is removed, so the shown page moves to the front: next and
     * previous then go from where it is now.
     */
    @Test
    public void pagingFollowsTheShownPageAfterOneIsRemoved() {
        SightSingActivity sight = openSightSinging().get();
        RecyclerViewPager pager = (RecyclerViewPager) currentFragment(sight).getView().findViewById(R.id.sightsing_pager);
        currentPage(sight).findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        ((SightSingAdapter) pager.getAdapter()).removeItem(0);
        AppTestSupport.idle();
        currentPage(sight).findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        assertEquals(1, pager.getCurrentPosition());
        currentPage(sight).findViewById(R.id.ib_previout).performClick();
        AppTestSupport.idle();
        assertEquals(0, pager.getCurrentPosition());
    }

    private static ActivityController<SightSingActivity> openSightSinging() {
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.main_sightsing).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SightSingActivity> controller = Robolectric.buildActivity(SightSingActivity.class, intent).setup();
        AppTestSupport.idle();
        return controller;
    }

    /**
     * Saves an answer on the server and returns its id. The ids count up, so two calls around a
     * take count the answers it saved.
     */
    private static int answerId() {
        // A right answer to question 1 for the current user; only the uaqId that comes back is
        // used.
        String answer = "{\"userNo\":\"" + BaseApplication.getInstance().getUserNo() + "\",\"msqId\":1,\"isRight\":1}";
        return BaseApplication.getService().answerSave("mobile.user.answer.lg.save", answer, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().data.uaqId;
    }

    /** Taps the microphone, sings the note for about four seconds, taps it again; returns the voice. */
    private static short[] sing(View page, double frequency) throws InterruptedException {
        // 44100 samples per second for four seconds gives 176400 samples. Each is the fundamental
        // plus the second and third harmonics at amplitudes 8000, 3000 and 1500, so the sum stays
        // within ±12500 and never overflows a short.
        final short[] voice = new short[44100 * 4];
        for (int i = 0; i < voice.length; i++) {
            double t = 2 * Math.PI * frequency * i / 44100;
            voice[i] = (short) (8000 * Math.sin(t) + 3000 * Math.sin(2 * t) + 1500 * Math.sin(3 * t));
        }
        // A shared read cursor, locked because the recorder's reads and the test loop below both
        // touch it.
        final int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size / 2; i++) {
                    short s = next();
                    // Little-endian order: the low byte comes first, then the high byte, the order
                    // in which 16-bit PCM is laid out in a byte array.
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
                    // Once the voice is used up, reads get 0, so extra reads are silence instead
                    // of an index error.
                    return position[0] < voice.length ? voice[position[0]++] : 0;
                }
            }
        });
        page.findViewById(R.id.singsing_speak).performClick();
        // Runs main-looper tasks every 10 ms until all 176400 samples have been read, so UI work
        // posted during the take is handled as it happens.
        while (true) {
            synchronized (position) {
                if (position[0] >= voice.length) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Four more seconds of looper time let delayed main-thread work for the take run before
        // the second tap stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.findViewById(R.id.singsing_speak).performClick();
        AppTestSupport.idle();
        return voice;
    }

    private static ImageView noteImage(View page, int index) {
        // Note views start at child 15 of the staff layout, and index counts notes from there.
        ViewGroup note = (ViewGroup) ((ViewGroup) page.findViewById(R.id.line_layout)).getChildAt(15 + index);
        return (ImageView) note.getChildAt(note.getChildCount() - 1);
    }

    private static int drawable(ImageView image) {
        // Compares the resource id the drawable was created from, not its pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int result(SightSingActivity sight, View page) {
        String shown = text(page, R.id.result);
        for (int id : new int[]{R.string.right_desc_1, R.string.right_desc_2, R.string.right_desc_3,
                R.string.wrong_desc_1, R.string.wrong_desc_2, R.string.wrong_desc_3}) {
            if (sight.getString(id).equals(shown)) {
                return id;
            }
        }
        // 0 matches none of the six right or wrong messages, so the callers' contains checks fail
        // on any other text.
        return 0;
    }

    private static SightSingPagerFragment currentFragment(SightSingActivity sight) {
        ViewPager viewPager = (ViewPager) sight.findViewById(R.id.viewPager_sightsing);
        // Asks the pager's adapter for the fragment of the currently selected tab.
        return (SightSingPagerFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    private static View currentPage(SightSingActivity sight) {
        RecyclerViewPager pager = (RecyclerViewPager) currentFragment(sight).getView().findViewById(R.id.sightsing_pager);
        // findViewByPosition returns null for a page that is not laid out, so callers idle before
        // using it.
        return pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void find(View view, String text, List<View> found) {
        // Depth-first over the whole tree, collecting every TextView whose text matches exactly,
        // in visit order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
