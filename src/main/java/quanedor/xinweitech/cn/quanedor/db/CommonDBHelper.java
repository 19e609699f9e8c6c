/*
 * Opens the shared SQLite file sightsing.db through OrmLite and builds its User table the first
 * time the file is made. CommonDaoFactory obtains it from OpenHelperManager, which calls the
 * one-argument constructor. DAOs for classes in the model.common package are then drawn from it.
 * Errors while creating or upgrading tables are logged and not rethrown.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * @Description 通用数据库
 */
public class CommonDBHelper extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "sightsing.db";//通用数据库
	public static String userDataBaseName;
	public CommonDBHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public CommonDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion)
	{
		super(context, databaseName, factory, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LogUtil.d(DATABASE_NAME + "::oncreate database");
		try {
			// If this throws, onCreate still returns normally, so the file keeps version 1 without
			// a User table and this step is not tried again.
			TableUtils.createTable(connectionSource, User.class);
		} catch (SQLException e) {
			LogUtil.e(CommonDBHelper.class.getName() + " 创建数据库失败");
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LogUtil.d(DATABASE_NAME + "onupgrade database new version = " + newVersion + "old version=" + oldVersion);
			if (newVersion == 2) {
				TableUtils.createTable(connectionSource, User.class);
			}
			
		} catch (Exception e) {
			LogUtil.d(CommonDBHelper.class.getName() + "更新数据库失败");
			e.printStackTrace();
		}

	}
}
