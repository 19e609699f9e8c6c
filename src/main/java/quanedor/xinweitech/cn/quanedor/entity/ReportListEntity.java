/*
 * Response whose data field is one ResPackage, not the inner class also named data.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;

public class ReportListEntity extends BaseEntity {
    public ResPackage data;

    class data {
        public int category;
        public int level;
        public int qcsId;
    }
}
