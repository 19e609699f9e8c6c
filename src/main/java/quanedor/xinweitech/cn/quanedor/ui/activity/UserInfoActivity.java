/*
 * Lets the logged-in user change the nickname and pick a voice, each sent to the server as its own
 * request. initData fills the form from the current user and checks the saved voice radio before
 * attaching the change listener, so only the user's own picks call changeVoice. Both requests pass
 * their answer to processResult, which stores the returned user and reports success. Then an
 * UpdateNickEvent or UpdateVoiceEvent carries the new value. A nickname is sent only when it is
 * non-empty after trimming and checkNetWorkOnClick allows it.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.quanedor.entity.UserEntity;
import quanedor.xinweitech.cn.quanedor.event.UpdateNickEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Nickname and voice of the logged-in user. The nickname is sent with the save button, the voice
 * as soon as another radio is checked; each answer is stored and announced to MineActivity.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private CustomToolBar customToolBar;
    private EditText etNick;
    private RadioGroup voiceRg;
    private Button btSave;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        customToolBar = (CustomToolBar) findViewById(R.id.user_info_toolBar);
        etNick = (EditText) findViewById(R.id.et_nick);
        voiceRg = (RadioGroup) findViewById(R.id.voice_rg);
        btSave = (Button) findViewById(R.id.bt_save);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.user_info));
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        btSave.setOnClickListener(this);
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // getCurrentUser is used without a null check, so this screen must only be opened while a
        // user is logged in.
        User user = BaseApplication.getInstance().getCurrentUser();
        etNick.setText(user.nick);
        // 单选按钮的tag即音色值，与注册页相同；监听在选中之后再加，初始选中不发请求
        if (user.voice != null) {
            ((RadioButton) voiceRg.findViewWithTag(String.valueOf(user.voice.key))).setChecked(true);
        }
        voiceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked radio. Its tag holds the voice as a
                // decimal string, so tag "2" sends voice 2. Unlike the nickname, a voice change is
                // sent without checkNetWorkOnClick.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                changeVoice(Integer.parseInt((String) radioButton.getTag()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save://修改昵称
                // Trimmed, so a nickname of only spaces counts as empty and gets the nick_empty
                // toast.
                String nick = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    BaseApplication.showToast(R.string.nick_empty);
                } else if (checkNetWorkOnClick()) {
                    changeNick(nick);
                }
                break;
        }
    }

    //-----------------------修改昵称start----------------------------------
    private void changeNick(String nick) {
        // The map with userNo and nick is encoded to JSON by JsonUtil and sent under the method
        // name mobile.user.nick.change.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
        hashMap.put("nick", nick);
        BaseApplication.getService().changeNick("mobile.user.nick.change", JsonUtil.encode(hashMap), "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        if (processResult(userEntity)) {
                            // The event carries data.nick from the server's answer, not the typed
                            // text.
                            EventBus.getDefault().post(new UpdateNickEvent(userEntity.data.nick));
                        }
                    }
                });
    }
    //-----------------------修改昵称end----------------------------------

    //-----------------------修改音色start----------------------------------
    private void changeVoice(int voice) {
        // The request object holds the user number and the new voice key, and JsonUtil encodes it
        // as the body.
        ChangeVoiceRq rq = new ChangeVoiceRq(BaseApplication.getInstance().getUserNo(), voice);
        BaseApplication.getService().changeVoice("mobile.user.voice.change", JsonUtil.encode(rq), "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        if (processResult(userEntity)) {
                            // The key comes from the voice in the returned user, not from the
                            // radio that was checked.
                            EventBus.getDefault().post(new UpdateVoiceEvent(userEntity.data.voice.key));
                        }
                    }
                });
    }
    //-----------------------修改音色end----------------------------------

    /**
     * On err 0 the returned user is stored and true is returned; otherwise checkLogout shows the
     * server message, or logs out when the session has ended.
     */
    private boolean processResult(UserEntity userEntity) {
        int err = userEntity.getErr();
        String errMsg = userEntity.getErrMsg();
        if (err == 0) {
            // The returned user replaces the stored one before the toast, and before the caller
            // posts its event.
            UserManager.getInstance().saveUser(userEntity.data);
            BaseApplication.showToast(R.string.save_success);
            return true;
        }
        checkLogout(err, errMsg);
        return false;
    }
}
