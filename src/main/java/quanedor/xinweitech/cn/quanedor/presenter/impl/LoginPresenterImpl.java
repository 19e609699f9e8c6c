/*
 * Sends a login request and passes the outcome to a LoginView. login builds a JSON body from the
 * login name and the Md5Utils.encrypt result of the password. It calls the service's login method
 * with BaseApplication's currentLang and CommonUtil.getIMEI(), runs the call on the IO scheduler
 * and delivers the response on the Android main thread. processResult then reads the error code.
 * Zero reports success with the returned user data and an empty message; any other code reports
 * failure with the server's message.
 */
package quanedor.xinweitech.cn.quanedor.presenter.impl;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.entity.UserEntity;
import quanedor.xinweitech.cn.quanedor.iview.LoginView;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.presenter.LoginPresenter;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl implements LoginPresenter {
    public LoginView mLoginView;
    /**
     * processResult fills these from the latest response. errMsg changes on every response, while
     * loginName and userNo change only when the error code is zero.
     */
    private String userNo, loginName, errMsg;

    public LoginPresenterImpl(LoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public void login(String username, String pwd) {
        String encryptPwd = Md5Utils.encrypt(pwd);
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("loginName", username);
        map.put("password", encryptPwd);
        String json = gson.toJson(map);
        Observable<UserEntity> observable = BaseApplication.getService().login("mobile.user.login", json, "V0", BaseApplication.getInstance().currentLang, CommonUtil.getIMEI(), 1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>(){
                    @Override
                    public void onNext(UserEntity loginEntity) {
                        processResult(loginEntity);
                    }
                });
    }
    private void processResult(UserEntity loginEntity){
        int err = loginEntity.getErr();
        errMsg = loginEntity.getErrMsg();
        if (err == 0) {
            loginName = loginEntity.data.loginName;
            userNo = loginEntity.data.userNo;
            mLoginView.onLogin(true, loginEntity.data, "");
        } else {
            mLoginView.onLogin(false, loginEntity.data, loginEntity.getErrMsg());
        }
    }

}
