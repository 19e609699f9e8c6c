package quanedor.xinweitech.cn.quanedor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "quanedor.xinweitech.cn.quanedor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencentbao";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1.5";
  public static final boolean LOG_DEBUG = false;
}
