/*
 * Serves type 1 rows of the rhythmXML table, plus their count, through a singleton that must be
 * set up with initializeInstance before getInstance. Callers bracket queries with openDatabase and
 * closeDatabase, which share one handle under a reference count: the first open obtains it and the
 * last matching close releases it. Each query catches failures from rawQuery and then returns an
 * empty list, so an unopened handle looks the same as no data.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.quanedor.db.model.CuontNum;
import quanedor.xinweitech.cn.quanedor.db.model.RhythmBean;
import quanedor.xinweitech.cn.quanedor.utils.AssetDatabaseOpenHelper;

public class RhythmDao {

    private RhythmDao() {
    }

    /**
     * Public, so code outside can read it directly without the not-initialized check that
     * getInstance makes.
     */
    public static RhythmDao instance;
    private SQLiteDatabase mDatabase;
    private static AssetDatabaseOpenHelper mDatabaseHelper;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper) {
        if (instance == null) {
            instance = new RhythmDao();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized RhythmDao getInstance() {
        if (instance == null) {
            throw new IllegalStateException(RhythmDao.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Synchronized with closeDatabase, so a count change and the matching open or close of the
     * handle happen together.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }


    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Returns the ids of type 1 rows only, and an empty list when there are none. Like the other
     * queries, it gives an empty list when the query fails, e.g. before openDatabase.
     */
    public List<RhythmBean> rhythmId() {
        String beatId = "select id from rhythmXML where type = 1";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(beatId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RhythmBean> rhythmData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                RhythmBean bean = new RhythmBean(id);
                rhythmData.add(bean);
            } while (cursor.moveToNext());
        }
        return rhythmData;

    }


    public List<RhythmBean> xmlByBeatId(int id) {
        String beatIdByid = "select content from rhythmXML where id =? and type = 1";
        Cursor cursor = null;
        try {
            // This overload's third argument is a CancellationSignal; null means the query cannot
            // be cancelled.
            cursor = mDatabase.rawQuery(beatIdByid, new String[]{id + ""}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RhythmBean> rhythmData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                RhythmBean bean = new RhythmBean(content);
                rhythmData.add(bean);
            } while (cursor.moveToNext());
        }
        return rhythmData;
    }

    public List<CuontNum> beatXMLNum() {
        // An aggregate without GROUP BY always yields exactly one row, so the list holds one
        // CuontNum even when there are no type 1 rows; 12 such rows give RecNo 1 and count 12.
        String beatIds = "select 1 as RecNo, count(*) as count from rhythmXML where type = 1";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(beatIds, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CuontNum> rhythmData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Read through the aliases given in the SELECT, so those aliases and these names
                // must match.
                int id = cursor.getInt(cursor.getColumnIndex("RecNo"));
                int c = cursor.getInt(cursor.getColumnIndex("count"));
                CuontNum beatData = new CuontNum(id, c);
                rhythmData.add(beatData);
            } while (cursor.moveToNext());
        }
        return rhythmData;
    }



    public List<RhythmBean> soundFileByBeatId(int beatId) {
        String beatIds = "select * from rhythmXML where id = ? and type = 1";
        Cursor cursor = null;
        try {
            // The int beatId is bound as decimal text, so 5 matches the row whose id is 5.
            cursor = mDatabase.rawQuery(beatIds, new String[]{beatId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RhythmBean> rhythmData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int quId = cursor.getInt(cursor.getColumnIndex("quId"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                String soundFileName = cursor.getString(cursor.getColumnIndex("soundFileName"));
                RhythmBean beatData = new RhythmBean(id, quId, type, content, state, soundFileName);
                rhythmData.add(beatData);
            } while (cursor.moveToNext());
        }
        return rhythmData;
    }
}
