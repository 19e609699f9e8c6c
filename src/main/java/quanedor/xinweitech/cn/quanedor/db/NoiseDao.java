/*
 * Reads note rows from the "noise" table of an SQLite database built by AssetDatabaseOpenHelper
 * from "music.db" and returns them as NoiseBean objects. One lazily created instance holds a
 * single SQLiteDatabase handle, opened readable when that instance is constructed, and every query
 * method runs rawQuery on that handle. Each query maps its rows by reading the same nineteen named
 * columns into one NoiseBean per row. The queries differ only in their filters: fixed flag tests,
 * clause text supplied by the caller, bound frequency or id parameters. openDatabase and
 * closeDatabase share a counter, so the first open swaps in a writable handle and the matching
 * last close closes it, which means calls must be paired.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

/**
 * 数据库数据查找接口
 */
public class NoiseDao {

    /**
     * The single shared instance, created at most once by initializeInstance while holding the
     * class lock.
     */
    private static NoiseDao instance;
    private SQLiteDatabase db;
    /**
     * Thread Control--stated variables working in multithreaded environment
     * java synchronized 防止多线程同时访问
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Built when the class loads, from whatever BaseApplication.mContext holds at that moment.
     * initializeInstance can later replace it, and openDatabase fetches its writable handle from
     * whichever helper is current at that call.
     */
    private static AssetDatabaseOpenHelper mDatabaseHelper = new AssetDatabaseOpenHelper(BaseApplication.mContext, "music.db");
    /**
     * Instance field initializers run inside new NoiseDao(), before initializeInstance assigns its
     * helper argument. So this readable handle comes from the helper that mDatabaseHelper
     * referenced before that assignment, and it is not counted by mOpenCounter.
     */
    private SQLiteDatabase mDatabase = mDatabaseHelper.getReadableDatabase();

    /**
     * Private, so instances come only through initializeInstance; getInstance calls that method
     * when no instance exists yet.
     */
    private NoiseDao() {

    }

    /**
     * Only the first call creates the instance and stores the helper; once an instance exists,
     * later calls do nothing and their helper argument is ignored.
     */
    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper) {
        if (instance == null) {
            instance = new NoiseDao();
            mDatabaseHelper = helper;
        }
    }

    /**
     * Passes the current static helper back into initializeInstance, so a lazy first call keeps
     * the class-load helper. Both methods lock the class, so two threads cannot each create an
     * instance.
     */
    public static synchronized NoiseDao getInstance() {
        if (instance == null) {
            initializeInstance(mDatabaseHelper);
        }
        return instance;
    }

    /**
     * 播放用到的数据都是从这里取数据的
     * @return
     */
    public List<NoiseBean> selectStndFGNoise() {
        String sqlStndFGNoise = "select * from noise where noise.stnd_fg=\"Y\" ORDER BY noise.midi_nr ASC";
        Cursor cursor = null;
        try {
            // Any exception from rawQuery is printed and swallowed, leaving cursor null; the null
            // check below then turns that into an empty list. Other methods here let such
            // exceptions reach the caller.
            cursor = mDatabase.rawQuery(sqlStndFGNoise, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NoiseBean> noiseStndFGNoise = new ArrayList<>();
        // With no matching rows, or a failed query, this returns an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on the first row, so the do-while reads
            // that row before moveToNext advances. The loop ends when moveToNext returns false
            // after the last row.
            do {
                // Each column position is resolved by name on every row, so the table's physical
                // column order does not matter, but every one of these nineteen names must exist
                // in the result.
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
                // fqncy_nr is the only column read as a double; the frequency queries below
                // compare against it numerically.
                double fqncy_nr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int sngl_tn_id = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stnd_fg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String business_meaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                // Constructor arguments follow the same order the columns were read in. Every
                // mapping block in this class passes them identically, so a change to NoiseBean's
                // constructor must be made in each block.
                noiseStndFGNoise.add(new NoiseBean(id, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg, dsply_fg, ntl_alt_fg, aud_nm, sghtsng_rng_fg, business_meaning));
            } while (cursor.moveToNext());
        }
        return noiseStndFGNoise;
    }

    public void simpleAdapter(Context _context) {

    }

    /**
     * 通过传入的查询条件 查询 题目
     *
     * @return
     */
    public List<NoiseBean> selectQuestionData(String queryStr) {
        // queryStr is pasted directly after the two fixed flag tests, so it must be empty or begin
        // with a connective. For example, " and octave = 4" yields "... dsply_fg = 'Y'  and octave
        // = 4 ORDER BY noise.midi_nr ASC". Text containing its own ORDER BY would collide with the
        // one appended here.
        String sql = "select * from noise where sghtsng_rng_fg = 'Y' and dsply_fg = 'Y' " +  queryStr + " ORDER BY noise.midi_nr ASC" ;

        // Unlike selectStndFGNoise there is no try/catch here, so malformed clause text makes
        // rawQuery throw straight to the caller.
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<NoiseBean>();

        // An empty result skips the loop and returns an empty list rather than null.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 通过传入的sql 查询条件 查询
     *
     * @return
     */
    public List<NoiseBean> selectNoiseByCon(String conStr) {
        // conStr is the clause pasted after "from noise", e.g. "where octave = 4", or empty.
        String sql = "select * from noise " + conStr + " ORDER BY noise.midi_nr ASC" ;

        // The query has the same shape as selectSnglIdByStr; both sort by midi_nr ascending after
        // the caller's clause.
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<NoiseBean>();

        // Rows are mapped in midi_nr order, so the returned list runs from lowest to highest
        // midi_nr.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 这里有一个bug，就是如果sngl_tn_id不唯一的话,该方法只返回了唯一的一个记录
     *
     * @return NoiseBean | NULL
     */
    public NoiseBean selectById(long snglId) {
        // snglId is a long, so string concatenation writes plain digits, e.g. 12 becomes "...
        // where sngl_tn_id = 12".
        String sql = "select * from noise where sngl_tn_id = " + snglId;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        List<NoiseBean> noiseList = new ArrayList<NoiseBean>();
        NoiseBean noiseBean = null;

        // Without an ORDER BY, the row order follows SQLite's scan order.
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

                // Each pass overwrites noiseBean, so when several rows share the id, the one
                // returned is the last row the cursor visits.
                noiseBean = new NoiseBean(id, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg, dsply_fg, ntl_alt_fg, aud_nm, sghtsng_rng_fg, business_meaning);
            } while (cursor.moveToNext());
        }

        // Stays null when no row has that sngl_tn_id, so callers must check for null before use.
        return noiseBean;
    }

    /**
     * 输入频率--->查找出最接近的频率 渠道nmr最接近的midi_nr 值的数据
     *
     * @return
     */
    public List<NoiseBean> selectFGNoiseBySoundHz(int soundHz) {
        // The inner query takes the smallest distance |fqncy_nr - soundHz| over every row of the
        // table, whatever its flags. Only after that are rows kept that sit at exactly that
        // distance and have stnd_fg = 'Y'. Example: with rows at 440.0 (Y) and 445.0 (N), soundHz
        // 444 gives a minimum distance of 1, matched only by the 'N' row, so the list comes back
        // empty. Two Y rows equally close, such as 438 and 442 for 440, are both returned.
        String sql = "select * from noise where abs(fqncy_nr-?)=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y'" ;
        // Both placeholders receive the same value as text; SQLite converts that text to a number
        // in the subtraction. The result has no ORDER BY, so the order of ties is not fixed.
        Cursor cursor = mDatabase.rawQuery(sql,new String[]{soundHz+"",soundHz+""});
        List<NoiseBean> noiseList = new ArrayList<>();

        // The list usually holds one entry, more only on equal distances, and none in the case
        // traced above.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 输入频率--->查找出最接近频率的音高一个八度(midi_nr + 12)的数据
     *
     * @return
     */
    public List<NoiseBean> selectMenFGNoiseBySoundHz(String soundHz) {
        // Two scalar subqueries find the stnd_fg = 'Y' row nearest soundHz and take its midi_nr
        // and its mark_id. The outer query then keeps the 'Y' rows twelve midi_nr higher with the
        // same mark_id. Example: if the nearest note has midi_nr 57 and mark_id 'M', rows with
        // midi_nr 69 and mark_id 'M' are returned. SQLite gives a scalar subquery the value of its
        // first row, and NULL when it has none, in which case nothing matches.
        String sql = "select * from noise where noise.midi_nr = (select noise.midi_nr from noise where abs(fqncy_nr-?)=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y') + 12 and noise.mark_id = (select noise.mark_id from noise where abs(fqncy_nr-?)=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y') and noise.stnd_fg='Y'" ;

        // The SQL contains four placeholders and each receives the same frequency string; soundHz
        // is passed as text here, while selectFGNoiseBySoundHz takes an int.
        Cursor cursor = mDatabase.rawQuery(sql,new String[]{soundHz,soundHz,soundHz,soundHz});
        List<NoiseBean> noiseList = new ArrayList<>();

        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**根据id查询数据
     * @return
     */
    public List<NoiseBean> selectManFGNoiseById(String noiseId) {
        // The id is bound as a parameter, so it is passed as a value and never spliced into the
        // SQL text. The result is a list, empty when no row has that id.
        String sql = "select * from noise where noise.id = ?" ;

        Cursor cursor = mDatabase.rawQuery(sql,new String[]{noiseId});
        List<NoiseBean> noiseList = new ArrayList<NoiseBean>();

        // Rows are collected in whatever order SQLite yields them, since this query has no ORDER
        // BY.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 通过限定语句查询出想要的数据
     *
     * @return
     */
    public List<NoiseBean> selectNoiseMidinrByStr(String sqlStr) {
        // sqlStr is the clause pasted after "from noise", or empty. One row per distinct midi_nr.
        String sql = "select * from noise " + sqlStr + " GROUP BY midi_nr ORDER BY noise.midi_nr ASC" ;

        // With select * and GROUP BY, SQLite fills each non-grouped column from one row of the
        // group without specifying which one. So for a midi_nr shared by several rows, fields such
        // as id or mark_id may come from any of them. sqlStr must not carry its own GROUP BY or
        // ORDER BY.
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<>();

        // Groups arrive in ascending midi_nr, so the list holds one bean per pitch, from low to
        // high.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 通过限定语句查询出想要的数据
     *
     * @return
     */
    public List<NoiseBean> selectSnglIdByStr(String sqlStr) {
        // sqlStr is the clause pasted after "from noise", or empty.
        String sql = "select * from noise " + sqlStr + " ORDER BY noise.midi_nr ASC" ;

        // The SQL is built exactly as in selectNoiseByCon, so for the same clause text both
        // methods return the same rows in the same order.
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<NoiseBean>();

        // An empty result gives an empty list; an exception from a bad clause propagates from
        // rawQuery above.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 查询出所有的表单
     */
    public void tableName() {
        Cursor cursor = mDatabase.rawQuery("select name from sqlite_master where type='table' order by name",null);
        while(cursor.moveToNext()){
            String name = cursor.getString(0);

        }
    }

    /**
     * 查出数据库中的所有音频
     * @return
     */
     public List<NoiseBean> selectAllSoundHz(){
        // Sorted by frequency rather than by midi_nr as most other queries are, and limited to
        // stnd_fg = 'Y' rows.
        String sql = "select * from noise where stnd_fg = 'Y' order by fqncy_nr asc";
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<>();

        // Each row maps to one bean, so the list follows ascending fqncy_nr.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            }while(cursor.moveToNext());
        }
        return noiseList;
    }

    /**
     * 读取键盘数据：先查mark_id为M的音，再查mark_id为H的音
     */
    public List<NoiseBean> getKeyboardData() {
        // Sorted only by octave, so the order of 'M' rows within one octave is whatever SQLite
        // yields.
        String sql = "select * from noise where mark_id = 'M' and octave in (2,3,4,5) ORDER BY octave ASC";
        Cursor cursor = mDatabase.rawQuery(sql,null);
        List<NoiseBean> noiseList = new ArrayList<>();
        // The 'M' rows fill the list first and the 'H' rows are appended after all of them, so the
        // combined list is grouped by mark_id and not ordered by pitch.
        noiseList.addAll(cursorToList(cursor));
        // Covers the same octaves 2 to 5 but drops rows whose symbol is 'E' or 'B'.
        String sql1 = "select * from noise where mark_id = 'H' and octave in (2,3,4,5) and symbol not in ('E','B') ORDER BY octave ASC";
        Cursor cursor1 = mDatabase.rawQuery(sql1, null);
        noiseList.addAll(cursorToList(cursor1));
        return noiseList;
    }

    /**
     * 遍历cursor内容返回数据列表
     *
     * @param cursor
     * @return
     */
    public List<NoiseBean> cursorToList(Cursor cursor) {

        // Maps any cursor over the noise table with the same nineteen-column reading the other
        // queries repeat inline. It starts from moveToFirst, so it works whatever position the
        // cursor was in, and it leaves the cursor past its last row.
        List<NoiseBean> noiseList = new ArrayList<>();

        // The cursor must include every column named below; getKeyboardData passes select *
        // results, which do.
        if (cursor.moveToFirst() ) {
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

                noiseList.add(new NoiseBean(id, note_id, note_row,  mark_id, rng_id,  octave,  rng_nm,  note_name,  symbol,  midi_nr,  fqncy_nr,  stave_id,  sngl_tn_id,  stnd_fg,  dsply_fg,  ntl_alt_fg,  aud_nm,  sghtsng_rng_fg,  business_meaning));
            } while (cursor.moveToNext());
        }

        return noiseList;
    }

    /**
     * 打开数据库，引用计数为1时获取可写数据库实例
     * @return
     */
    public synchronized SQLiteDatabase openDatabase(){
        // The counter goes from 0 to 1 only for the first caller of a pairing cycle, and only then
        // is mDatabase replaced with a writable handle. Example: two opens take the counter to 2
        // and fetch one handle; later callers share it.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        // Every query method uses this same field, so after the first open they also read through
        // the writable handle.
        return mDatabase;
    }

    /**
     * Must be paired with openDatabase. Example: open, open, close, close goes 1, 2, 1, 0, and
     * only the last step closes the handle. An extra close drives the counter below zero, so the
     * next open yields 0 instead of 1 and fetches no new handle.
     */
    public synchronized void closeDatabase(){
        // After the handle is closed here, the query methods still use mDatabase, so they need a
        // new openDatabase call before they run again.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }


}
