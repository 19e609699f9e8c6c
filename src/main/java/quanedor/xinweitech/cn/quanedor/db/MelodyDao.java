/*
 * Serves type 2 rows of the rhythmXML table through a process-wide singleton that callers must set
 * up with initializeInstance before getInstance. The database handle is reference counted:
 * openDatabase opens it on the first open, and closeDatabase closes it only when the count drops
 * back to zero. Every query reads the current handle, catches any failure from rawQuery, and
 * returns an empty list in that case. The queries differ only in how many columns of each row they
 * copy into a RhythmBean.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.quanedor.db.model.RhythmBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

public class MelodyDao {

    /**
     * Private so that instances only come from initializeInstance.
     */
    private MelodyDao() {
    }

    private static MelodyDao instance;
    private SQLiteDatabase mDatabase;
    /**
     * Static and set once, together with the first instance; later helpers passed to
     * initializeInstance are ignored.
     */
    private static AssetDatabaseOpenHelper mDatabaseHelper;
    /**
     * Counts open calls not yet matched by closeDatabase; for example open, open, close leaves 1
     * and the handle open, and a second close reaches 0 and closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Only the first call has an effect; repeat calls neither replace the instance nor change the
     * helper.
     */
    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper) {
        if (instance == null) {
            instance = new MelodyDao();
            mDatabaseHelper = helper;
        }
    }

    /**
     * Throws instead of creating an instance, because creation needs the helper that only
     * initializeInstance supplies.
     */
    public static synchronized MelodyDao getInstance() {
        if (instance == null) {
            throw new IllegalStateException(MelodyDao.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Returns only the ids of type 2 rows, and an empty list when there are none. Like the other
     * queries, it gives an empty list when the query fails, e.g. before openDatabase.
     */
    public List<RhythmBean> rhythmIds() {
        String sqlStndFGNoise = "select id from rhythmXML where type = 2";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sqlStndFGNoise, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RhythmBean> rhythmTrainData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                RhythmBean rhythmBean = new RhythmBean(id);
                rhythmTrainData.add(rhythmBean);
            } while (cursor.moveToNext());
        }
        return rhythmTrainData;

    }


    public List<RhythmBean> xmlByRhythmId(int id) {
        String sqlStndFGNoise = "select content from rhythmXML where id = ? and type = 2";
        Cursor cursor = null;
        try {
            // The int id is bound as its decimal text, e.g. 7 becomes "7", because rawQuery takes
            // only string arguments.
            cursor = mDatabase.rawQuery(sqlStndFGNoise, new String[]{"" + id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RhythmBean> rhythmTrainData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                RhythmBean bean = new RhythmBean(content);
                rhythmTrainData.add(bean);
            } while (cursor.moveToNext());
        }
        return rhythmTrainData;
    }


    public List<RhythmBean> soundFileByRhythmId(String rhythmId) {
        String sqlStndFGNoise = "select * from rhythmXML where id = ? and type = 2";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sqlStndFGNoise, new String[]{rhythmId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<RhythmBean> rhythmTrainAData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int quId = cursor.getInt(cursor.getColumnIndex("quId"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                String soundFileName = cursor.getString(cursor.getColumnIndex("soundFileName"));
                RhythmBean beataData = new RhythmBean(id, quId, type, content, state, soundFileName);
                rhythmTrainAData.add(beataData);
            } while (cursor.moveToNext());
        }
        return rhythmTrainAData;
    }

    /**
     * Returns every type 2 row with all six columns, not a count; an empty table or a failed query
     * gives an empty list.
     */
    public List<RhythmBean> rhythmXMLNum() {
        String beataIds = "select * from rhythmXML where type = 2";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(beataIds, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<RhythmBean> rhythmTrainAData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int quId = cursor.getInt(cursor.getColumnIndex("quId"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                String soundFileName = cursor.getString(cursor.getColumnIndex("soundFileName"));
                RhythmBean beataData = new RhythmBean(id, quId, type, content, state, soundFileName);
                rhythmTrainAData.add(beataData);
            } while (cursor.moveToNext());
        }
        return rhythmTrainAData;
    }

    /**
     * Only the call that raises the count to 1 asks the helper for a handle, and later calls
     * return that same handle.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }


    /**
     * Each call lowers the count, and the shared handle is closed only when the last open is
     * matched.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
}
