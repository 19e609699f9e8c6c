/*
 * Reads three-chord rows from the threeChord table of music.db, and the noise rows their tones
 * point to, copying each cursor row into a ThreeChordBean or NoiseBean. One readable handle is
 * opened in the constructor and shared by the three query methods. Each of those methods closes
 * its cursor and then that handle before returning, so an instance answers a single query.
 * selectQuestionData returns flagged rows in id order, selectById returns one chord, and
 * selectNoises returns the noise rows for the chord's three SNGL_TN_ID columns.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.ThreeChordBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

public class ThreeChordDao {
    /**
     * Used only in the constructor to open db.
     */
    private AssetDatabaseOpenHelper helper;
    /**
     * Shared handle; it is closed by whichever query method runs first, or by closeDao.
     */
    private SQLiteDatabase db;

    /**
     * Opens music.db for reading as soon as the DAO is built.
     */
    public ThreeChordDao(Context context) {
        helper = new AssetDatabaseOpenHelper(context,"music.db");
        db = helper.getReadableDatabase();
    }

    /**
     * Returns the threeChord rows with both flags set to 'Y', further filtered by queryStr and
     * sorted by id ascending; the list is empty, not null, when nothing matches.
     */
    public List<ThreeChordBean> selectQuestionData(String queryStr) {
        // queryStr lands directly after 'Y' with no space, so it must start with one: " and RNG_ID
        // = 3" yields "... DSPLY_FG = 'Y' and RNG_ID = 3  ORDER BY id ASC". Because ORDER BY is
        // appended after it, queryStr can carry only WHERE conditions, not its own ORDER BY or
        // LIMIT.
        String sql = "select * from threeChord where SGHTSNG_RNG_FG = 'Y' and DSPLY_FG = 'Y'" + queryStr +"  ORDER BY id ASC";
        Cursor cursor = db.rawQuery(sql,null);
        List<ThreeChordBean> threeChordData = new ArrayList<>();
        // An empty result skips the loop, and the empty list is returned.
        if(cursor.moveToFirst()){
            do {
                // Each column is fetched by name on every row; id is lower case, the rest upper
                // case, matching the table.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String three_chd_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_ID"));
                String three_chd_midi_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_MIDI_ID"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sngl_tn_id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String chd_ppty_id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int chd_invsn_id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chd_arng_id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chd_ppty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("AUD_NM"));
                // ThreeChordBean takes three MIDI ints and then three tone Strings; keep the
                // argument order in step with its constructor, since a swap among same-typed
                // values still compiles.
                threeChordData.add(new ThreeChordBean(id,three_chd_id, three_chd_midi_id, midi_id_1,midi_id_2,midi_id_3,
                        sngl_tn_id_1,sngl_tn_id_2,sngl_tn_id_3,chd_ppty_id,chd_invsn_id,chd_arng_id,rng_id,rng_nm,
                        chd_ppty_nm,dsply_fg,sghtsng_rng_fg,aud_nm));
            } while (cursor.moveToNext());
        }
        // The cursor is released before the handle it came from is closed.
        cursor.close();
        db.close();
        return threeChordData;
    }

    /**
     * Finds the chord whose THREE_CHD_ID equals Id, or returns null when none does.
     */
    public ThreeChordBean selectById(long Id) {
        // Id becomes a bare numeric literal, e.g. 7 gives "... where THREE_CHD_ID = 7".
        String sql = "select * from threeChord where THREE_CHD_ID = "+Id;
        Cursor cursor = db.rawQuery(sql,null);
        ThreeChordBean threeChordData = null;
        if(cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String three_chd_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_ID"));
                String three_chd_midi_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_MIDI_ID"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sngl_tn_id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String chd_ppty_id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int chd_invsn_id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chd_arng_id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chd_ppty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("AUD_NM"));
                // Later rows overwrite earlier ones, so when ids repeat, the last row read wins.
                threeChordData = new ThreeChordBean(id, three_chd_id, three_chd_midi_id, midi_id_1, midi_id_2, midi_id_3,
                        sngl_tn_id_1, sngl_tn_id_2, sngl_tn_id_3, chd_ppty_id, chd_invsn_id, chd_arng_id, rng_id, rng_nm,
                        chd_ppty_nm, dsply_fg, sghtsng_rng_fg, aud_nm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return threeChordData;
    }

    /**
     * Gathers the noise rows for each of the three tone columns of the chord whose THREE_CHD_ID
     * equals id.
     */
    public List<NoiseBean> selectNoises(String id) {
        // The id fills all three placeholders. UNION ALL keeps repeats, so a tone shared by two
        // columns appears twice. A missing chord or a NULL tone column contributes nothing.
        Cursor cursor = db.rawQuery("select * from noise where sngl_tn_id in " +
                "(select SNGL_TN_ID_1 from threeChord where THREE_CHD_ID =?) union all " +
                "select * from noise where  sngl_tn_id in " +
                "(select SNGL_TN_ID_2 from threeChord where  THREE_CHD_ID =?) union all " +
                "select * from noise where  sngl_tn_id in " +
                "(select SNGL_TN_ID_3 from threeChord where  THREE_CHD_ID = ?)",
                new String[]{id,id,id});
        List<NoiseBean> stndNoisesByCid = new ArrayList<NoiseBean>();
        if(cursor.moveToFirst()){
            do {
                // Noise columns use lower-case names; fqncy_nr is the one value read as a double.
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
                NoiseBean noiseBean = new NoiseBean(id_noise, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name,
                        symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg, dsply_fg, ntl_alt_fg,
                        aud_nm, sghtsng_rng_fg, business_meaning);
                stndNoisesByCid.add(noiseBean);
            } while (cursor.moveToNext());
        }
        // Cursor first, then the shared handle; after this, the instance cannot run another query.
        cursor.close();
        db.close();
        return stndNoisesByCid;
    }

    /**
     * Closes db for callers that built the DAO but never queried; any query method has already
     * closed it.
     */
    public void closeDao(){
        db.close();
    }
}
