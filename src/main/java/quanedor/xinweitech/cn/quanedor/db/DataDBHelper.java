package quanedor.xinweitech.cn.quanedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * @Description 具体业务的数据库
 */
public class DataDBHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * onUpgrade adds the columns of each version above the installed one. Raising it needs a
	 * matching branch there.
	 */
	private static final int DATABASE_VERSION = 6;
	public static final String DATABASE_NAME = "data.db";
	public String userDataBaseName;
	public DataDBHelper(Context context) {
		// The file is named per user. With no user it is "scle_data.db"; with loginName "amy" it
		// is "amy_data.db".
		this(context, (BaseApplication.getInstance().getCachedUser()==null ? "scle_" + DATABASE_NAME :
				BaseApplication.getInstance().getCachedUser().loginName + "_"
				+ DATABASE_NAME), null, DATABASE_VERSION);
	}

	public DataDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion)
	{
		// The databaseVersion argument is not passed on; DATABASE_VERSION is always used.
		super(context, databaseName, factory, DATABASE_VERSION);
		this.userDataBaseName = databaseName;
		LogUtil.d(databaseName + "::DataDBHelper database");
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			LogUtil.d(userDataBaseName + "oncreate database");
			TableUtils.createTable(connectionSource, Attach.class);
			TableUtils.createTable(connectionSource, Category.class);
			TableUtils.createTable(connectionSource, Question.class);
		} catch (Exception e) {
			LogUtil.e(DataDBHelper.class.getName() + " oncreate exception::" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LogUtil.d("update db version::" + newVersion);
			// Each version's columns are added when the installed oldVersion is below it: version 2
			// added filterStr, 4 the ear columns and tabPosition, 5 recordFileNote; 3 and 6 added
			// none. If any statement throws, the ones after it are skipped and the error is only
			// logged.
			if (oldVersion < 2) {
				database.execSQL("alter table " + "Category add filterStr Varchar(2048)");
			}
			if (oldVersion < 4) {
				database.execSQL("alter table Question add isEarCollect" + " Integer");
				database.execSQL("alter table Question add isEarRight" + " Integer");
				database.execSQL("alter table Category add tabPosition" + " Integer");
				database.execSQL("alter table Category add filterEarStr Varchar(2048)");
			}
			if (oldVersion < 5) {
				database.execSQL("alter table Question add recordFileNote" + " Varchar(20480)");
			}
		} catch (Exception e) {
			LogUtil.d(DataDBHelper.class.getName() + "更新数据库失败");
			e.printStackTrace();
		}

	}
}
