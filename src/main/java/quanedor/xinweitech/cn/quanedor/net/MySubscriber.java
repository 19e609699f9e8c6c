package quanedor.xinweitech.cn.quanedor.net;

import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

import rx.Subscriber;

/**
 * Callers override onNext. A transport error is only logged here; the user sees nothing unless
 * the caller's onError shows it.
 */
public abstract class MySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("request error:: " + e.getMessage());
    }
}
