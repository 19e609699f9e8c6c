/*
 * Response extending BaseEntity whose data field is a single Zhifubao model.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import quanedor.xinweitech.cn.quanedor.db.model.Zhifubao;

public class PayZfbEntity extends BaseEntity {
    public Zhifubao data;
}
