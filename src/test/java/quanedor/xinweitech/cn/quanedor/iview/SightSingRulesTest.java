/*
 * Builds a SightSingPagerFragment's bigList of pitch runs by hand and checks which runs are left
 * as sung notes once checkUpHz has been applied repeatedly. The run helper makes each run out of
 * identical SoundUnit readings.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.entity.SoundUnit;

import static org.junit.Assert.assertEquals;

/**
 * The rule a take is graded by: which runs of pitch readings count as sung notes.
 */
@RunWith(RobolectricTestRunner.class)
public class SightSingRulesTest {

    @Test
    public void singleReadingsAreDroppedAndABlipInsideANoteIsMerged() {
        SightSingPagerFragment fragment = new SightSingPagerFragment();
        fragment.bigList.add(run("4C", 261.63, 3));
        fragment.bigList.add(run("4D", 293.66, 1));
        fragment.bigList.add(run("4C", 261.63, 4));
        fragment.bigList.add(run("4E", 329.63, 1));
        fragment.bigList.add(run("4G", 392.0, 2));
        // checkUpHz is called again as long as it returns true. Afterwards the test expects the
        // one-reading 4D and 4E runs to be gone and the two 4C runs (3 + 4 readings) to be joined
        // into one run of 7, leaving 4C then 4G.
        while (fragment.checkUpHz(fragment.bigList)) {
        }
        assertEquals(2, fragment.bigList.size());
        assertEquals("4C", fragment.bigList.get(0).get(0).getNotes());
        assertEquals(7, fragment.bigList.get(0).size());
        assertEquals("4G", fragment.bigList.get(1).get(0).getNotes());
    }

    private static List<SoundUnit> run(String note, double frequency, int readings) {
        List<SoundUnit> run = new ArrayList<>();
        for (int i = 0; i < readings; i++) {
            // The octave passed to SoundUnit is the note name's first character parsed as a digit,
            // so "4C" gives 4. The frequency is passed for both of the first two arguments.
            run.add(new SoundUnit(frequency, frequency, Integer.parseInt(note.substring(0, 1)), note));
        }
        return run;
    }
}
