/*
 * Response extending BaseEntity whose data field is a single ResPackage.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;

public class ResPackageDetailEntity extends BaseEntity {
    public ResPackage data;
}
