/*
 * Forwards initMultiLang straight to the view's onInitMultiLang, with no logic or state of its
 * own.
 */
package quanedor.xinweitech.cn.quanedor.presenter.impl;

import quanedor.xinweitech.cn.quanedor.iview.MultiLangView;
import quanedor.xinweitech.cn.quanedor.presenter.MultiLangPresenter;

public class MultiLangPresenterImpl implements MultiLangPresenter {
    private MultiLangView multiLangView;

    public MultiLangPresenterImpl(MultiLangView multiLangView) {
        this.multiLangView = multiLangView;
    }

    @Override
    public void initMultiLang() {
        multiLangView.onInitMultiLang();
    }
}
