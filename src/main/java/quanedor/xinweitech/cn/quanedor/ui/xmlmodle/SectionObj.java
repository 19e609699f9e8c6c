/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package quanedor.xinweitech.cn.quanedor.ui.xmlmodle;

public class SectionObj {
}
