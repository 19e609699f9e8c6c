package quanedor.xinweitech.cn.quanedor.constants;

/**
 * Pages on CONSTANT.HOST. They are built when this class loads, so CONSTANT.HOST must be set
 * before the first read.
 */
public class NetConstants {

    /**
     * err of a request whose user the server no longer knows; the user must log in again. The
     * replacement server (stubs/server) answers with the same value.
     */
    public static final int ERR_SESSION_END = 1001;

    public static String ABOUT_US_EN = CONSTANT.HOST + "pages/about_us_en.html";
    public static String ABOUT_ZH = CONSTANT.HOST + "pages/about_us_zh.html";
    public static String REG_PROTOCOL_EN = CONSTANT.HOST + "pages/reg_protocol_en.html";
    public static String REG_PROTOCOL_ZH = CONSTANT.HOST + "pages/reg_protocol_zh.html";
    public static String THEORY = CONSTANT.HOST + "pages/theory/";
}
