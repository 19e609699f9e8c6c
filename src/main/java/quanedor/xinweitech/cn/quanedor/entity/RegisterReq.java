package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class RegisterReq implements Serializable {
    public String email;
    public String password;
    public int sex;

    /**
     * password is already MD5 hex; sex is the voice code 0 woman, 1 man, 2 kids.
     */
    public RegisterReq(String email, String password, int sex) {
        this.email = email;
        this.password = password;
        this.sex = sex;
    }
}
