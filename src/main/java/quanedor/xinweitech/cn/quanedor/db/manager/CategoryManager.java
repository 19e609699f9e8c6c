/*
 * Singleton data manager for Category rows, with the same lazy getInstance and clearInstance
 * lifecycle as the other managers; getMainItem returns every category sorted by qcsid ascending.
 */
package quanedor.xinweitech.cn.quanedor.db.manager;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.DBManagerImpl;
import quanedor.xinweitech.cn.quanedor.db.model.Category;

public class CategoryManager extends DBManagerImpl {

    public static CategoryManager instance = new CategoryManager(Category.class);

    public static void clearInstance(boolean isClearData) {
        if (isClearData) getInstance().clear(Category.class);
        instance = null;
    }

    private CategoryManager() {
    }

    private CategoryManager(Class cls) {
        super(cls);
    }

    public static CategoryManager getInstance() {
        if (null == instance) {
            instance = new CategoryManager(Category.class);
        }
        return instance;
    }

    @Override
    public Category queryById(Object id) {
        return (Category) super.queryById(id);
    }

    /**
     * No where clause is added, so every row is returned. On a SQLException the stack trace is
     * printed and the initial immutable empty list is returned, so callers must not add to the
     * result.
     */
    public List<Category> getMainItem() {
        List<Category> mainItems = Collections.emptyList();
        QueryBuilder<Category, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("qcsid", true);
        try {
            mainItems = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mainItems;
    }
}
