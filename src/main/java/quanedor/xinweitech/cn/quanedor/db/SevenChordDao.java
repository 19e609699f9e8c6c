/*
 * Reads seven-chord rows, and the noise rows they point to, from the SQLite database music.db,
 * copying each row into a SevenChordBean or NoiseBean. The constructor opens one readable handle
 * and stores it in db. Each query method runs raw SQL through that handle, copies each cursor row
 * into a bean column by column, then closes db before returning. Because of that close, one
 * instance answers a single query, and closeDao closes the same shared handle.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.SevenChordBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

public class SevenChordDao {
    /**
     * Created in the constructor and used there only to obtain db; no method touches it again.
     */
    private AssetDatabaseOpenHelper helper;

    /**
     * Single handle shared by all three query methods and closeDao; each of them closes it.
     */
    private SQLiteDatabase db;

    /**
     * Opens the handle eagerly, so building the DAO already opens music.db.
     */
    public SevenChordDao(Context context) {
        helper = new AssetDatabaseOpenHelper(context,"music.db");
        db = helper.getReadableDatabase();
    }

    /**
     * Returns every sevenChord row whose SGHTSNG_RNG_FG and DSPLY_FG are both 'Y', narrowed
     * further by queryStr; the list is empty, never null, when nothing matches.
     */
    public List<SevenChordBean> selectQuestionData(String queryStr) {
        // queryStr is pasted raw after the trailing space, so it must be a valid SQL continuation:
        // "and RNG_ID = 2" gives "... DSPLY_FG = 'Y' and RNG_ID = 2", and an empty string keeps
        // only the flag filter. No ORDER BY is added here, so any ordering must come through
        // queryStr.
        String sql = "select * from sevenChord where SGHTSNG_RNG_FG = 'Y' and DSPLY_FG = 'Y' " + queryStr;
        Cursor cursor = db.rawQuery(sql,null);
        List<SevenChordBean> sevenChordData = new ArrayList<>();
        // moveToFirst is false on an empty result, which skips the do-while so no column is read
        // from a cursor that has no rows.
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name on every row, so the reads do not depend on the
                // table's column order; id is lower case while the chord columns are upper case.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String svn_chd_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_ID"));
                String svn_chd_midi_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_MIDI_ID"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                int midi_id_4 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_4"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sngl_tn_id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String sngl_tn_id_4 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_4"));
                String chd_ppty_id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int chd_invsn_id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chd_arng_id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chd_ppty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("AUD_NM"));
                // Argument order must match the SevenChordBean constructor, since neighbours share
                // a type (four ints, then four Strings) and a swap would still compile.
                sevenChordData.add(new SevenChordBean(id,svn_chd_id,svn_chd_midi_id,midi_id_1,midi_id_2,midi_id_3,midi_id_4,
                        sngl_tn_id_1,sngl_tn_id_2,sngl_tn_id_3,sngl_tn_id_4,chd_ppty_id,chd_invsn_id,chd_arng_id,
                        rng_id,rng_nm,chd_ppty_nm,dsply_fg,sghtsng_rng_fg,aud_nm));
            } while (cursor.moveToNext());
        }
        // After this close, a later query on the same object runs against a closed handle.
        db.close();
        return sevenChordData;
    }

    /**
     * Looks up the chord whose SVN_CHD_ID equals Id and returns null when no row matches.
     */
    public SevenChordBean selectById(long Id) {
        // Id is concatenated as a numeric literal, e.g. 42 gives "... where SVN_CHD_ID = 42".
        String sql = "select * from sevenChord where SVN_CHD_ID = "+Id;
        Cursor cursor = db.rawQuery(sql,null);
        SevenChordBean sevenChordData = null;
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String svn_chd_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_ID"));
                String svn_chd_midi_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_MIDI_ID"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                int midi_id_4 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_4"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sngl_tn_id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String sngl_tn_id_4 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_4"));
                String chd_ppty_id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int chd_invsn_id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chd_arng_id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chd_ppty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("AUD_NM"));
                // Each pass replaces the previous bean, so if several rows share the id, the last
                // row the cursor yields is returned.
                sevenChordData = new SevenChordBean(id,svn_chd_id,svn_chd_midi_id,midi_id_1,midi_id_2,midi_id_3,midi_id_4,
                        sngl_tn_id_1,sngl_tn_id_2,sngl_tn_id_3,sngl_tn_id_4,chd_ppty_id,chd_invsn_id,chd_arng_id,
                        rng_id,rng_nm,chd_ppty_nm,dsply_fg,sghtsng_rng_fg,aud_nm);
            } while (cursor.moveToNext());
        }
        db.close();
        return sevenChordData;
    }

    /**
     * Collects the noise rows named by the chord whose SVN_CHD_ID equals id, using one sub-select
     * for each tone column, SNGL_TN_ID_1 to SNGL_TN_ID_4.
     */
    public List<NoiseBean> selectDataStr(String id) {
        // The same id is bound to all four placeholders. UNION ALL keeps duplicates, so a tone id
        // repeated in two columns yields its noise rows twice. An unknown chord id, or a NULL tone
        // column, adds no rows.
        Cursor cursor = db.rawQuery("select * from noise where sngl_tn_id in " +
                "(select SNGL_TN_ID_1 from sevenChord where SVN_CHD_ID = ?) union all " +
                "select * from noise where sngl_tn_id in " +
                "(select SNGL_TN_ID_2 from sevenChord where SVN_CHD_ID = ?) union all " +
                "select * from noise where sngl_tn_id in " +
                "(select SNGL_TN_ID_3 from sevenChord where SVN_CHD_ID = ?) union all " +
                "select * from noise where sngl_tn_id in " +
                "(select SNGL_TN_ID_4 from sevenChord where SVN_CHD_ID = ?)",
                new String[]{id,id,id,id});
        List<NoiseBean> stndNoisesByCid = new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                // Noise columns are lower case, unlike the chord columns, and fqncy_nr is read as
                // a double.
                int id_noise = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int note_row = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String note_name = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midi_nr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncy_nr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int sngl_tn_id = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stnd_fg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String business_meaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                NoiseBean noiseBean = new NoiseBean(id_noise, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg,
                        dsply_fg, ntl_alt_fg, aud_nm, sghtsng_rng_fg, business_meaning);
                stndNoisesByCid.add(noiseBean);
            } while (cursor.moveToNext());
        }
        // The shared handle is closed before the list is returned; the list is empty if no tone
        // matched.
        db.close();
        return stndNoisesByCid;
    }

    /**
     * Closes the shared handle for callers that never ran a query; after any query method it is
     * already closed.
     */
    public void closeDao(){
        db.close();
    }
}
