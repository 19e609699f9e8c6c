/*
 * Serializable request pairing a userNo with an integer attachId.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class ResPackageDetailReq implements Serializable {
    public String userNo;
    public int attachId;
}
