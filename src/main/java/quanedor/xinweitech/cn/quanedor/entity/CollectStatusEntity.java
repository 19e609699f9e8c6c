/*
 * Response whose data pairs an msqId with a DicMap status instead of an integer code.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import quanedor.xinweitech.cn.quanedor.db.model.DicMap;

public class CollectStatusEntity extends BaseEntity {

    public Data data;

    public class Data {
        public int msqId;
        public DicMap status;
    }
}
