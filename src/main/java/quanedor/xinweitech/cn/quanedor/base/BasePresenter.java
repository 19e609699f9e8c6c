/*
 * Generic contract pairing attachView, which takes a view of type T, with a parameterless
 * detachView.
 */
package quanedor.xinweitech.cn.quanedor.base;

public interface BasePresenter<T> {

    void attachView(T view);

    void detachView();
}
