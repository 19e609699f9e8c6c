/*
 * Input checks for an email address and a password; both return false for null.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import java.util.regex.Pattern;

public class CheckUtil {
    /**
     * The domain part needs at least one dot-separated label after the first, so a domain without
     * a dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * The rule R.string.validate_password states: 6 to 16 letters or digits.
     */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
