/*
 * Screen for changing the password. initView binds the toolbar and both fields, initListener wires
 * back and send and one shared text watcher, and initData gives the send text its neutral colour.
 * Sending checks the new password's format and the network, then posts userNo with MD5 hashes of
 * both passwords. Success shows a toast and closes the screen; any non-zero err goes to
 * checkLogout.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CheckUtil;
import quanedor.xinweitech.cn.quanedor.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Old and new password; the toolbar's right text sends both, MD5 encrypted as at login. It is
 * enabled only while both fields are non-empty.
 */
public class ChangePassWordActivity extends BaseActivity {
    private CustomToolBar customToolBar;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private TextView tvDone;

    @Override
    protected void initView() {
        // The layout has to be set first; before it, findViewById finds nothing and returns null.
        setContentView(R.layout.activity_change_password);
        customToolBar = (CustomToolBar) findViewById(R.id.change_pwd_toolBar);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.change_pwd));
        customToolBar.setRightText(R.string.complete);
        // The toolbar's right text view is kept so the watcher can recolour it.
        tvDone = customToolBar.getRightButton();
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btChangePwd();
            }
        });
        // One watcher serves both fields, so an edit in either one checks the lengths of both.
        TextWatcher textChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes here. The click listener stays attached, so btChangePwd
                // still runs when a field is empty.
                if (etOldPwd.length() > 0 && etNewPwd.length() > 0) {
                    ColorStatusUtils.successTvColor(tvDone, BaseApplication.mContext);
                } else {
                    ColorStatusUtils.failTvColor(tvDone, BaseApplication.mContext);
                }
            }
        };
        etOldPwd.addTextChangedListener(textChange);
        etNewPwd.addTextChangedListener(textChange);
    }

    @Override
    protected void initData() {
        // Both fields start empty and the watcher fires only on edits, so this colour shows until
        // the first keystroke.
        ColorStatusUtils.nomalTvColor(tvDone, BaseApplication.mContext);
    }

    /**
     * 修改密码按钮：新密码按注册时的规则校验
     */
    private void btChangePwd() {
        // Both values are trimmed before hashing, so "  abc " is sent as the hash of "abc".
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        // Only the new password is checked locally; whether the old one is correct is for the
        // server to judge.
        if (!CheckUtil.checkPwd(newPwd)) {
            BaseApplication.showToast(R.string.validate_password);
        } else if (checkNetWorkOnClick()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
            hashMap.put("oldPassword", Md5Utils.encrypt(oldPwd));
            hashMap.put("newPassword", Md5Utils.encrypt(newPwd));
            // The request runs on the io scheduler and the reply is handled on the main thread,
            // because onNext shows a toast and may finish the activity.
            BaseApplication.getService().changePassword("mobile.user.password.change", JsonUtil.encode(hashMap), "V0", lang, CommonUtil.getIMEI(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity>() {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            // onError is not overridden, so a transport failure is only logged and
                            // the screen stays open with no message.
                            int err = baseEntity.getErr();
                            String errMsg = baseEntity.getErrMsg();
                            if (err == 0) {
                                BaseApplication.showToast(R.string.change_pwd_success);
                                // The screen closes only on success; on an error it stays open
                                // with both fields filled.
                                finish();
                            } else {
                                // 原密码错误等，checkLogout提示服务端信息
                                checkLogout(err, errMsg);
                            }
                        }
                    });
        }
    }
}
