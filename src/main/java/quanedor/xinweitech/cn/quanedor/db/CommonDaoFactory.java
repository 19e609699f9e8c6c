/*
 * Holds one OrmLite helper for sightsing.db and hands out DAOs from it. The singleton is built
 * when the class loads, and its constructor opens the helper at once, so BaseApplication.mContext
 * must already be set by then.
 */
package quanedor.xinweitech.cn.quanedor.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

public class CommonDaoFactory {
	private static CommonDaoFactory instance = new CommonDaoFactory();
	
	public CommonDBHelper commonDBHelper = null;

	private CommonDaoFactory() {
		getHelper();
	}

	public static CommonDaoFactory getInstance() {
		return instance;
	}

	public CommonDBHelper getHelper(){
		LogUtil.d("gethelper CommonDBHelper== " + commonDBHelper);
		if (commonDBHelper==null) {
			// Clearing the class and helper that OpenHelperManager keeps statically lets it build
			// a CommonDBHelper even when a DataDBHelper was set there before.
			OpenHelperManager.setOpenHelperClass(null);
			OpenHelperManager.setHelper(null);
			/** 创建数据库 */
			commonDBHelper = OpenHelperManager.getHelper(BaseApplication.mContext, CommonDBHelper.class);
			LogUtil.d("gethelper init CommonDBHelper finish ");
		}
		return commonDBHelper;
	}

	public Dao<?, ?> getDao(Class clazz)
	{
		Dao<?, ?> dao =null;
		try {
			dao =  commonDBHelper.getDao(clazz);
		} catch (Exception e) {
			LogUtil.d("getDao" + e.getMessage());
			e.printStackTrace();
		}
		return dao;

	}

}
