/*
 * Reads interval questions and their single-tone noise rows from the bundled SQLite file
 * "music.db" through one read-only handle. getInstance creates a lazy shared instance whose
 * constructor opens that handle at once. Every query method reuses the handle and maps each row
 * into an IntervalBean or NoiseBean by column name. close() ends the handle for every later query
 * on the same instance.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.model.IntervalBean;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

public class IntervalDao {

    /**
     * Kept only so that it is not lost after construction; all reads go through db.
     */
    private AssetDatabaseOpenHelper helper;
    /**
     * Opened once in the constructor and shared by every query until close() is called.
     */
    private SQLiteDatabase db;
    /**
     * Lazily created by getInstance and never reset, so it stays set after close().
     */
    private static IntervalDao instance;

    /**
     * Opens the database during construction, so building an instance already does disk work on
     * the calling thread.
     */
    public IntervalDao(Context context) {
        helper = new AssetDatabaseOpenHelper(context, "music.db");
        db = helper.getReadableDatabase();
    }

    /**
     * The class lock makes concurrent first calls create just one instance; the context from the
     * first call is the only one used, and later contexts are ignored.
     */
    public static IntervalDao getInstance(Context context) {
        synchronized (IntervalDao.class) {
            if (instance == null) {
                instance = new IntervalDao(context);
            }
        }
        return instance;
    }

    /**
     * 查询题库的所有音程
     */
    public List<IntervalBean> selectAllInterval() {
        String str = "select * from interval ORDER BY id ASC";
        Cursor cursor = db.rawQuery(str, null);
        cursor.getColumnNames();

        List<IntervalBean> intervalList = new ArrayList<>();
        // moveToFirst is false when there are no rows, so an empty table gives an empty list
        // rather than an exception from the do/while body.
        if (cursor.moveToFirst()) {
            do {
                // Columns are found by name, so the column order of the table does not matter, but
                // each named column must exist.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                IntervalBean intervalBean = new IntervalBean(id, chd_id, inte_midi_id, midi_id_1, midi_id_2, sngl_tn_id_1, sngl_tn_id_2, rng_id
                        , rng_nm, ntl_alt_fg, dsply_fg, sghtsng_rng_fg);

                intervalList.add(intervalBean);
            } while (cursor.moveToNext());
        }
        return intervalList;
    }

    /**
     * 按 chd_id 查询音程，查不到时返回空的 IntervalBean
     */
    public IntervalBean selectById(long chdId) {
        // The long is appended as a decimal literal, so chdId 12 compares chd_id = 12 numerically.
        String str = "select * from interval where chd_id = " + chdId;
        Cursor cursor = db.rawQuery(str, null);
        cursor.getColumnNames();

        // Returned unchanged, as a bean from the no-argument constructor, when no row matches.
        IntervalBean intervalData = new IntervalBean();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                // Each match replaces the previous bean, so when two rows share a chd_id the last
                // row the cursor visits is returned; without ORDER BY, that row's position is left
                // to SQLite.
                intervalData = new IntervalBean(id, chd_id, inte_midi_id, midi_id_1, midi_id_2, sngl_tn_id_1, sngl_tn_id_2, rng_id
                        , rng_nm, ntl_alt_fg, dsply_fg, sghtsng_rng_fg);
            } while (cursor.moveToNext());
        }
        return intervalData;
    }

    /**
     * 查询视唱音域内且可显示的音程，queryStr 为追加到条件后的 SQL 片段；查询后关闭游标
     */
    public List<IntervalBean> getQuestionData(String queryStr) {
        // queryStr is placed between the fixed filters and ORDER BY, so it must be empty or start
        // with a connective; for example "and rng_id = 3" gives "... dsply_fg = 'Y' and rng_id = 3
        // ORDER BY id ASC".
        String query = "select * from interval where sghtsng_rng_fg = 'Y' and dsply_fg = 'Y' " + queryStr + " ORDER BY id ASC";
        Cursor cursor = db.rawQuery(query, null);

        cursor.getColumnNames();
        List<IntervalBean> intervalData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                IntervalBean intervalBean = new IntervalBean(id, chd_id, inte_midi_id, midi_id_1, midi_id_2, sngl_tn_id_1, sngl_tn_id_2, rng_id
                        , rng_nm, ntl_alt_fg, dsply_fg, sghtsng_rng_fg);
                intervalData.add(intervalBean);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed; the handle shared by every method of this instance stays open
        // until close().
        cursor.close();
        return intervalData;
    }

    /**
     * 查询音程两个单音对应的 noise 数据；查询后关闭游标
     */
    public List<NoiseBean> selectDataStr(String cid) {
        // UNION ALL keeps duplicates, so if an interval's two tones share a sngl_tn_id that noise
        // row appears twice, once for each half of the query.
        String dataStr = "select * from noise where sngl_tn_id in (select sngl_tn_id_1 from interval where chd_id =?) union all" +
                " select * from noise where sngl_tn_id in (select sngl_tn_id_2 from interval where chd_id = ?)";
        // cid fills both placeholders, one in each subquery, so both halves of the query filter on
        // the same interval.
        Cursor cursor = db.rawQuery(dataStr, new String[]{cid, cid});
        List<NoiseBean> stndNoisesByCid = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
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
                NoiseBean bean = new NoiseBean(id, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg
                        , dsply_fg, ntl_alt_fg, aud_nm, sghtsng_rng_fg, business_meaning);
                stndNoisesByCid.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stndNoisesByCid;
    }

    /**
     * Reads table names from sqlite_master sorted by name, then closes the cursor.
     */
    public void tableName() {
        String str = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = db.rawQuery(str, null);
        // A new cursor starts before the first row, so moveToNext alone visits every row,
        // including the first, and stops at once when there are none.
        while (cursor.moveToNext()) {
            cursor.getString(0);
        }
        cursor.close();
    }

    /**
     * Closes the handle that every query of this instance uses.
     */
    public void close() {
        // getInstance keeps handing out this same instance afterwards, and its queries depend on
        // db staying open.
        db.close();
    }

}
