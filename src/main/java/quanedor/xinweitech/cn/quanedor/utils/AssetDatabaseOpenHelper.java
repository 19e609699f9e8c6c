/*
 * An SQLiteOpenHelper whose constructor puts the shipped database file in place before anything
 * opens it, so the helper's later opens find the existing tables.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 打开assets中自带的数据库：首次使用时复制到应用的databases目录，之后直接打开。
 * 自带数据库的PRAGMA user_version须为0或1。
 */
public class AssetDatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * With version 1 and empty callbacks, a shipped file at user_version 0 goes through a no-op
     * onCreate and is stamped 1. At user_version 1, neither callback runs.
     */
    private static final int DATABASE_VERSION = 1;

    public AssetDatabaseOpenHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            if (!CommonUtil.copyAssertFile(dbFile.getPath(), dbName)) {
                throw new RuntimeException("copy asset database failed: " + dbName);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
