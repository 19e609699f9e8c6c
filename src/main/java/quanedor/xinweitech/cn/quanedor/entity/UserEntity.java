package quanedor.xinweitech.cn.quanedor.entity;

import quanedor.xinweitech.cn.quanedor.db.model.common.User;

/**
 * data is the User itself; Gson fills only the fields present in the JSON.
 */
public class UserEntity extends BaseEntity {
    public User data;
}
