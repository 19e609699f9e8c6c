package quanedor.xinweitech.cn.quanedor.entity;

/**
 * err 0 is success; any other value comes with errMsg, ready to show to the user.
 * NetConstants.ERR_SESSION_END means the server no longer knows the user.
 */
public class BaseEntity {
    public int err;
    public String errMsg;

    public int getErr() {
        return err;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
