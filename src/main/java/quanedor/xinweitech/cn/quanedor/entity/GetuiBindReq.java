/*
 * Serializable request that pairs a userNo with a tsUserId string.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class GetuiBindReq implements Serializable {
    public String userNo;
    public String tsUserId;
}
