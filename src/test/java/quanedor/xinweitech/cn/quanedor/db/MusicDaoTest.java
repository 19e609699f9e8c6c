/*
 * Runs the DAO queries against the music.db bundled as an asset and checks row counts and selected
 * values. IntervalDao is built from a context and NoiseDao is fetched with no argument, while the
 * rhythm and melody DAOs each need a helper installed and an explicit open before querying and a
 * close after.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

import static org.junit.Assert.assertEquals;

/**
 * The music.db queries on the shipped asset database.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDaoTest {

    @Test
    public void intervalQueriesKeepTheSharedHandleOpen() {
        IntervalDao dao = IntervalDao.getInstance(RuntimeEnvironment.getApplication());
        // The filter is passed as SQL text beginning with "and"; the asset has two rows with
        // rng_id 4.
        assertEquals(2, dao.getQuestionData("and rng_id = 4").size());
        List<NoiseBean> notes = dao.selectDataStr("1");
        assertEquals("C4", notes.get(0).note_name);
        assertEquals("E4", notes.get(1).note_name);
        assertEquals(3, dao.selectAllInterval().size());
    }

    @Test
    public void noiseQueriesByClause() {
        NoiseDao dao = NoiseDao.getInstance();
        // Here the clause includes "where" itself, unlike the interval filter; octave 4 yields 12
        // rows.
        assertEquals(12, dao.selectNoiseByCon("where octave = 4").size());
        assertEquals(12, dao.selectNoiseMidinrByStr("where octave = 4").size());
        assertEquals(60, dao.selectSnglIdByStr("where octave = 4").get(0).sngl_tn_id);
        assertEquals(48, dao.selectAllSoundHz().size());
    }

    @Test
    public void rhythmAndMelodyRows() {
        Context app = RuntimeEnvironment.getApplication();
        // Each DAO must be given a helper before getInstance is called.
        RhythmDao.initializeInstance(new AssetDatabaseOpenHelper(app, "music.db"));
        MelodyDao.initializeInstance(new AssetDatabaseOpenHelper(app, "music.db"));
        RhythmDao rhythm = RhythmDao.getInstance();
        MelodyDao melody = MelodyDao.getInstance();
        // Queries run between openDatabase and closeDatabase, and each DAO opens and closes its
        // own handle.
        rhythm.openDatabase();
        melody.openDatabase();
        assertEquals(1, rhythm.beatXMLNum().get(0).count);
        assertEquals("rhythm1.mp3", rhythm.soundFileByBeatId(1).get(0).soundFileName);
        assertEquals("melody1.mp3", melody.soundFileByRhythmId("2").get(0).soundFileName);
        assertEquals(2, melody.rhythmXMLNum().get(0).id);
        rhythm.closeDatabase();
        melody.closeDatabase();
    }
}
