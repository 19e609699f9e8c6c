/*
 * Declares one callback, onInitMultiLang, which takes no arguments and returns nothing, for a view
 * to implement.
 */
package quanedor.xinweitech.cn.quanedor.iview;

public interface MultiLangView {

    public void onInitMultiLang();

}
