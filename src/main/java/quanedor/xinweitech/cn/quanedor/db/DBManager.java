/*
 * Declares the per-entity database operations the app uses: object inserts, updates and deletes,
 * lookups by id or by one or several column values, and raw SQL. DBManagerImpl implements it over
 * one OrmLite DAO, returning false, 0 or null when the database call fails.
 */
package quanedor.xinweitech.cn.quanedor.db;

import java.util.List;
import java.util.Map;

public interface DBManager {



	public boolean insert(Object obj);

	public boolean insert(final List<?> list);


	public boolean update(Object obj);


	public boolean delete(Object obj);


	public Object queryById(Object id);


	public List queryRaw(String string, String... values);


	public List queryAll();

	public int executeRaw(String string, String... values);


	public int updateRaw(String string, String... values);

	public List queryByField(String fieldName, Object fieldValue);

	public Object queryByFieldFirst(String fieldName, Object fieldValue);

	public List queryByFields(Map<String, Object> multiValue);

	public Object queryByFieldsFirst(Map<String, Object> multiValue);

	public List queryBuilderRaw(String orderField, boolean isAsc,
			String QueryField, String fieldValues);
	
	public int queryRawValue(String string, String... values);
	
}
