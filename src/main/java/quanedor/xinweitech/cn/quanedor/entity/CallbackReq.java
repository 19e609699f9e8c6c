/*
 * Serializable request carrying a user number, a payStatus code and a bill number.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class CallbackReq implements Serializable {
    public String userNo;
    public int payStatus;
    public String billNum;
}
