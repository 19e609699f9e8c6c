/*
 * Holds the custom push-service permission name as a string constant.
 */
package quanedor.xinweitech.cn.quanedor;

public final class Manifest {
  public static final class permission {
    public static final String quanedor = "getui.permission.GetuiService.quanedor.xinweitech.cn.quanedor";
  }
}
