/*
 * Keeps one OrmLite helper for the business database and hands out DAOs from it. The singleton and
 * the helper are created lazily on the first getInstance call. clearInstance drops both and resets
 * OpenHelperManager, so the next getInstance builds a new DataDBHelper, whose file name is taken
 * from the cached user at that moment.
 */
package quanedor.xinweitech.cn.quanedor.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * @Description dao工厂
 */
public class DataDaoFactory {
	private static DataDaoFactory instance;
	
	private static DataDBHelper dataDBHelper = null;

	private DataDaoFactory() {
		getHelper();
	}

	public static DataDaoFactory getInstance() {
		if(instance == null) {
			instance = new DataDaoFactory();
		}
		return instance;
	}
	
	public static void clearInstance() {
		instance = null;
		dataDBHelper = null;

		OpenHelperManager.setOpenHelperClass(null);
		OpenHelperManager
						.setHelper(null);
	}

	public DataDBHelper getHelper(){
		LogUtil.d("gethelper dataDBHelper== " + dataDBHelper + ","
				+ "mobile==");
		if (dataDBHelper==null) {
			OpenHelperManager.setOpenHelperClass(null);
			OpenHelperManager.setHelper(null);
			/** 创建数据库 */
			dataDBHelper = OpenHelperManager.getHelper(BaseApplication.mContext, DataDBHelper.class);
			LogUtil.d("gethelper init dataDBHelper finish ");
		}
		return dataDBHelper;
	}

	public Dao<?, ?> getDao(Class clazz)
	{
		Dao<?, ?> dao = null;
		try {
			// Reads the static helper, so between clearInstance and the next getInstance it is
			// null, and the caught exception makes this return null.
			dao =  dataDBHelper.getDao(clazz);
		} catch (Exception e) {
			LogUtil.d("getDao" + e.getMessage());
			e.printStackTrace();
		}
		return dao;

	}

}
