/*
 * Declares one call that starts multi-language setup through a presenter.
 */
package quanedor.xinweitech.cn.quanedor.presenter;

public interface MultiLangPresenter {
    void initMultiLang();
}
