/*
 * Wraps one OrmLite DAO for a single entity class and turns each database call into a simple
 * result: a success flag, a count, an entity or a list. The constructor picks the DAO by the
 * class's package, from CommonDaoFactory for model.common and from DataDaoFactory for model.
 * Before writing, most write methods let the BaseModel prepare itself with allDicStr. Failures are
 * printed and swallowed, so callers get false, 0 or null instead of an exception.
 */
package quanedor.xinweitech.cn.quanedor.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.db.model.BaseModel;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * @desc数据库基本操作
 */
@SuppressLint("DefaultLocale")
public class DBManagerImpl implements DBManager {
	/** 数据库操作 */
	protected Dao dao;

	/**
	 * Entity class; its simple name doubles as the table name in the raw SQL methods, and its
	 * package picks the database.
	 */
	Class clazz;

	/**
	 * Leaves dao and clazz unset, and the operations here need both.
	 */
	public DBManagerImpl() {
	}

	public DBManagerImpl(Class clazz) {
		this.clazz = clazz;
		// Only these two exact package names match; a class in a subpackage or anywhere else
		// leaves dao null. Both factories also return null from getDao when the lookup fails.
		if(clazz.getPackage().getName().equals("quanedor.xinweitech.cn.quanedor.db.model.common")){
			dao = CommonDaoFactory.getInstance().getDao(clazz);
		} else if(clazz.getPackage().getName().equals("quanedor.xinweitech.cn.quanedor.db.model")){
			LogUtil.d("dataDBHelper DBManagerImpl");
			dao = DataDaoFactory.getInstance().getDao(clazz);
		}

	}

	@Override
	public boolean insert(Object object) {
		boolean result = false;
		try {
			((BaseModel)object).allDicStr();
			int r = dao.create(object);
			result = r > 0 ? true : false;
			LogUtil.e("insert object:" + clazz.getName() + ",result:" + result);
		} catch (Exception e) {
			LogUtil.e("insert exception " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the last attempted item sets the result, so earlier failures are hidden. An exception
	 * gives false; items created before it stay in the table. An empty list returns false.
	 */
	@Override
	public boolean insert(final List<?> objs) {
		boolean result = false;
		int size = objs.size();
		LogUtil.d("insertcreate size == " + size + ",class::" + clazz);
		for(int i = 0 ; i < size ; i++) {
			try {
				((BaseModel)objs.get(i)).allDicStr();
				int ret = dao.create(objs.get(i));
				LogUtil.d("insertcreate result == " + ret + ",class::" + objs.get(i).getClass());
				if(ret <= 0) {
					result = false;
				} else {
					result = true;
				}
			} catch (Exception e) {
				LogUtil.e("insertinsert exception " + e.getMessage());
				e.printStackTrace();
				// stop at the first failing item
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Runs every item inside one savepoint on the database that dao writes to.
	 */
	public boolean insertOrUpdate(final List<?> objs) {

		SQLiteDatabase sqliteDb;
		AndroidDatabaseConnection connection = null;
		String pointName = "pointName";
		Savepoint savePoint = null;
		boolean transactionSuccess = false;
		try {
			// Uses the same package test as the constructor, except that every class outside
			// model.common goes to the data database.
			sqliteDb = (clazz.getPackage().getName().equals("quanedor.xinweitech.cn.quanedor.db.model.common")
					? CommonDaoFactory.getInstance().getHelper() : DataDaoFactory.getInstance().getHelper()).getWritableDatabase();
			connection = new AndroidDatabaseConnection(sqliteDb, true);
			// Auto-commit is switched off so the rows written below stay uncommitted until the
			// savepoint is committed.
			dao.setAutoCommit(connection, false);
			savePoint = connection.setSavePoint(pointName);

			int size = objs.size();
			for(int i = 0 ; i < size ; i++) {
				((BaseModel)objs.get(i)).allDicStr();
				Dao.CreateOrUpdateStatus status = dao.createOrUpdate(objs.get(i));
				int ret = status.getNumLinesChanged();
				if (ret > 0) {
					transactionSuccess = true;
				} else {
					transactionSuccess = false;
					// Breaking still reaches the commit, so items written before the zero-change
					// item are kept. With items A, B, C where B changes no rows, A is committed, C
					// is not tried, and false is returned. An empty list commits nothing and
					// returns false.
					break;
				}
			}
			connection.commit(savePoint);
		} catch (SQLException e) {
			LogUtil.e("--database create or update exception", e);
			e.printStackTrace();
			try {
				connection.rollback(savePoint);
			} catch (SQLException e1) {
			}
			transactionSuccess = false;
		} finally {
			if (connection != null) {
				try {
					// Restores auto-commit on the shared writable database for later DAO calls.
					connection.setAutoCommit(true);
					LogUtil.e("--database finally execute ");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return transactionSuccess;

	}

	/**
	 * <p>Title: clear.</p>
	 * <p>Description: 删除所有的数据</p>
	 * @param T
	 * @return 是否删除了数据
	 */
	@SuppressLint("DefaultLocale")
	public boolean clear(Class<?> T) {
		boolean result = false;
		try {
			// The table is named by the simple name of the class passed in, not by clazz. The
			// result is true only when at least one row was deleted, so an empty table gives
			// false.
			int num = dao.executeRaw("delete from "
					+ T.getSimpleName());
			result = num>0?true:false;
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public int getCount() {
		int result = 0;
		try {
			GenericRawResults<String[]> rawResults = 
					dao.queryRaw("select count(*) from " + clazz.getSimpleName());
			for (String[] resultArray : rawResults) {
				LogUtil.d(clazz.getSimpleName() + " count==" + resultArray[0]);
				// count(*) yields one row, so result is that row's first column; on a SQLException
				// it stays 0.
				result = Integer.parseInt(resultArray[0]);
			}
			rawResults.close();
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @desc:删除所有数据
	 */
	public void clearTable(Class<?> T) {

		try {
			// Same statement as clear, but the deleted-row count is dropped.
			dao.executeRaw("delete from "
					+ T.getSimpleName());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean insertOrUpdate(Object object) {
		boolean result = false;
		try {
			((BaseModel)object).allDicStr();
			Dao.CreateOrUpdateStatus status = dao.createOrUpdate(object);
			int r = status.getNumLinesChanged();
			result = r > 0 ? true : false;
		} catch (Exception e) {
			LogUtil.e("insertOrUpdate exception " + e.getMessage());
			e.printStackTrace();
		}
		return result;

	}

	@Override
	public boolean delete(Object object) {
		boolean result = false;
		try {
			int r = dao.delete(object);
			result = r > 0 ? true : false;
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
		
	}
	
	public boolean deleteById(Object object) {
		boolean result = false;
		try {
			// The argument is the id value, not the entity.
			int r = dao.deleteById(object);
			result = r > 0 ? true : false;
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
		
	}

	@SuppressLint("DefaultLocale")
	public boolean deleteByCurrentUserId(String currentUserId) {
		boolean result = false;
		try {
			LogUtil.d("deleteByCurrentUserId::" + "delete table name ==" + clazz.getSimpleName().toLowerCase() +
							"--currentUserId==" + currentUserId);
			// Here the table name is the lowercased simple name, and the user id is bound as a
			// parameter rather than pasted into the SQL.
			int num = dao.executeRaw("delete from "
							+ clazz.getSimpleName().toLowerCase() + " where " + "currentUserId"
							+"=?", currentUserId);
			result = num>0?true:false;
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	
	@Override
	public boolean update(Object object) {
		boolean result = false;
		try {
			((BaseModel)object).allDicStr();
			int r = dao.update(object);

			result = r > 0 ? true : false;
		} catch (Exception e) {

			e.printStackTrace();
		}
		LogUtil.d(object + "update " + result);
		return result;
		
	}

	@Override
	public Object queryById(Object id) {
		Object result = null;
		try {
			// Null when no row has that id or when the query fails.
			result = dao.queryForId(id);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<?> queryRaw(String string, String... values) {
		List<?> result = null;
		try {
			// getResults reads every row into memory; each row is a String array of column values.
			result = dao.queryRaw(string, values).getResults();
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public int queryRawValue(String string, String... values) {
		int result = 0;
		try {
			// The long from the first column of the first row is cast to int, so values outside
			// int range wrap, for example 4294967297 becomes 1.
			result = (int) dao.queryRawValue(string, values);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}
	

	@Override
	public List<?> queryAll() {
		List<?> result = null;
		try {
			result = dao.queryForAll();
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int executeRaw(String sql, String... values) {
		int result = 0;
		try {
			result = dao.executeRaw(sql, values);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int updateRaw(String string, String... values) {
		int result = 0;
		try {
			// Identical to executeRaw: both return the changed-row count, or 0 on failure.
			result = dao.executeRaw(string, values);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List queryByField(String fieldName, Object fieldValue) {
		List result = null;
		try {
			// Matches one column by equality; an empty list when nothing matches, null on failure.
			result = dao.queryForEq(fieldName, fieldValue);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object queryByFieldFirst(String fieldName, Object fieldValue) {
		Object result = null;
		try {
			List<?> list = dao.queryForEq(fieldName, fieldValue);
			// Returns the first match in query order, or null when none match or the query fails.
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List queryByFields(Map<String, Object> multiValue) {
		List result = null;
		try {
			// All map entries must match, since they are joined with AND.
			result = dao.queryForFieldValues(multiValue);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object queryByFieldsFirst(Map<String, Object> multiValue) {
		Object result = null;
		try {
			List<?> list = dao.queryForFieldValues(multiValue);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * isAsc false sorts descending.
	 */
	@Override
	public List queryBuilderRaw(String orderField, boolean isAsc,
			String QueryField, String fieldValues) {
		List result = null;
		try {
			// Returns rows where QueryField equals fieldValues, sorted by orderField.
			result = dao.queryBuilder().orderBy(orderField, isAsc).where()
					.eq(QueryField, fieldValues).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
	}
}
