/*
 * Response extending BaseEntity whose data holds a count and a list of Order models.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.db.model.Order;

public class OrderListEntity extends BaseEntity {
    public Data data;

    public class Data {
        public int count;
        public List<Order> list;
    }
}
