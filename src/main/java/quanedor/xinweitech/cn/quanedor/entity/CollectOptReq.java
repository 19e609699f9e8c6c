/*
 * Serializable request whose four public fields, userNo, attachId, msqId and status, are all
 * filled by its one constructor.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class CollectOptReq implements Serializable {
    public String userNo;
    public int attachId;
    public int msqId;
    public int status;

    public CollectOptReq(String userNo, int attachId, int msqId, int status) {
        this.userNo = userNo;
        this.attachId = attachId;
        this.msqId = msqId;
        this.status = status;
    }
}
