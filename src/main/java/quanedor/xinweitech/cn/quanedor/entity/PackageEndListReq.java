/*
 * Serializable request with a userNo plus start and limit values.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class PackageEndListReq implements Serializable {
    public String userNo;
    public int start;
    public int limit;
}
