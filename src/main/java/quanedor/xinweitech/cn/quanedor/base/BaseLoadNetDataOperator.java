/*
 * Declares a single no-argument, no-result hook, loadNetData, for implementers to supply.
 */
package quanedor.xinweitech.cn.quanedor.base;

public interface BaseLoadNetDataOperator {

    void loadNetData();
}
