/*
 * Sends a registration request and reports the result to a RegistView. regist stores the sex code
 * and wraps the email, the Md5Utils.encrypt result of the password and that code in a RegisterReq.
 * It encodes the request with JsonUtil and calls the service's register method with
 * BaseApplication's currentLang and CommonUtil.getIMEI(). The request runs on the IO scheduler and
 * the response arrives on the main thread. There processResult turns error code zero into success
 * with an empty message, and any other code into failure with the server's message.
 */
package quanedor.xinweitech.cn.quanedor.presenter.impl;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.entity.RegisterReq;
import quanedor.xinweitech.cn.quanedor.entity.UserEntity;
import quanedor.xinweitech.cn.quanedor.iview.RegistView;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.presenter.RegistPresenter;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistPresenterImpl implements RegistPresenter {
    private RegistView registView;
    private String reEmail, reUserNo;
    private int sexNum;
    public RegistPresenterImpl(RegistView registView) {
        this.registView = registView;
    }

    @Override
    public void regist(String email, String pwd, int sex) {
        sexNum = sex;
        String encryptPwd = Md5Utils.encrypt(pwd);
        final RegisterReq registerReq = new RegisterReq(email, encryptPwd, sexNum);
        String regJson = JsonUtil.encode(registerReq);
        Observable<UserEntity> observable = BaseApplication.getService().register("mobile.user.register",regJson, "V0", BaseApplication.getInstance().currentLang, CommonUtil.getIMEI(), 1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>(){
                    @Override
                    public void onNext(UserEntity userEntity) {
                        int err = userEntity.getErr();
                        processResult(userEntity, err);
                    }

                    // Adds nothing beyond MySubscriber's own error handling, and registView is not
                    // called on this path.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }
    private void processResult(UserEntity userEntity, int err){
        if (userEntity != null && err == 0) {
            registView.onRegist(true, userEntity.data,"");
        } else {
            registView.onRegist(false, userEntity.data,userEntity.getErrMsg());
        }
    }
}
