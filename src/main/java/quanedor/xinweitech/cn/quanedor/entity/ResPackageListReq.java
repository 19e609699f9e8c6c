/*
 * Serializable request with userNo, a type code, and start and limit values.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class ResPackageListReq implements Serializable {
    public String userNo;
    public int type;
    public int start;
    public int limit;
}
