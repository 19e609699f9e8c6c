/*
 * Tracks login state in the User table and mirrors the active user in
 * BaseApplication.mCurrentUser, which most methods here replace. The isLogin column marks state:
 * login, loginAction and saveUser write 1, logout and logoutAction write 0, and isLogin restores
 * mCurrentUser from a row flagged 1. Unlike the other managers, the instance is created once and
 * has no clearInstance.
 */
package quanedor.xinweitech.cn.quanedor.db.manager;

import java.sql.SQLException;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.db.DBManagerImpl;
import quanedor.xinweitech.cn.quanedor.db.DataDaoFactory;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;

public class UserManager extends DBManagerImpl {

    public static UserManager instance = new UserManager(User.class);

    private UserManager() {
    }

    private UserManager(Class cls) {
        super(cls);
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 登录接口
     */
    public void login(String address) {
        // Replaces the current user with a new User whose only set field is isLogin = 1, then
        // writes it with insertOrUpdate.
        BaseApplication.mCurrentUser = new User();
        BaseApplication.mCurrentUser.isLogin=1;
        insertOrUpdate(BaseApplication.mCurrentUser);
    }

    /**
     * 登出接口
     */
    public void logout(String address) {
        if (BaseApplication.mCurrentUser != null) {
        } else {
            BaseApplication.mCurrentUser = new User();
        }
        BaseApplication.mCurrentUser.isLogin = 0;
        insertOrUpdate(BaseApplication.mCurrentUser);
    }

    /**
     * 登录
     *
     * @param user
     */
    public void loginAction(User user) {
        // A cached row with the same userNo keeps its stored fields and takes only isLogin,
        // attachId and status from the argument. A new user has its dictionary strings built by
        // allDicStr before the insert and parsed back afterwards. Failures are printed, but the
        // Question, Attach and Category managers and DataDaoFactory are cleared in every case, so
        // their next getInstance calls build fresh objects.
        try {
            User hasCache = (User) dao.queryForId(user.userNo);//user表
            if (hasCache != null) {
                hasCache.isLogin = 1;
                hasCache.attachId = user.attachId;
                hasCache.status = user.status;
                update(hasCache);
                hasCache.parseAllDicMap();
                BaseApplication.mCurrentUser = hasCache;
            } else {
                user.isLogin = 1;
                user.allDicStr();
                insert(user);
                user.parseAllDicMap();
                BaseApplication.mCurrentUser = user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换到该用户的数据库，同afterLogout
        QuestionManager.clearInstance(false);
        AttachManager.clearInstance(false);
        CategoryManager.clearInstance(false);
        DataDaoFactory.clearInstance();
    }

    public void saveUser(User newUser) {
        try {
            // Requires a current user, since newUser copies that user's loginName and userNo and
            // so insertOrUpdate targets the same row. If mCurrentUser is null, the
            // NullPointerException is caught, nothing is saved and mCurrentUser stays null.
            newUser.isLogin = 1;
            newUser.loginName = BaseApplication.mCurrentUser.loginName;
            newUser.userNo = BaseApplication.mCurrentUser.userNo;

            newUser.allDicStr();
            insertOrUpdate(newUser);//更新到user
            newUser.parseAllDicMap();
            BaseApplication.mCurrentUser = newUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    public void logoutAction(String userNo) {
        try {
            // mCurrentUser is cleared only when the lookup and update don't throw; a userNo with
            // no row still clears it.
            User user = (User) dao.queryForId(userNo);
            if (user != null) {
                user.isLogin = 0;
                user.allDicStr();
                update(user);
            }
            BaseApplication.mCurrentUser = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        User temp = null;
        try {
            // Any exception is swallowed. If several rows have isLogin 1, the first one returned
            // becomes mCurrentUser, so this check also changes the current user.
            List<User> re = dao.queryForEq("isLogin", 1);
            if (re != null && re.size() > 0) {
                temp = re.get(0);
                temp.parseAllDicMap();
                BaseApplication.mCurrentUser = temp;
            }
        } catch (Exception e) {
        }
        return temp != null;
    }
}
