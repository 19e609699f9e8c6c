/*
 * Shows the settings screen, with entries for language, password change, about, update check,
 * store rating and logout, plus the app version. initData opens the "userInfo" preferences and
 * hides the logout button for anyone not logged in. onClick routes each entry: password change
 * needs a login, and the update entry asks Beta for upgrade info before checking. Logout goes
 * through a confirm dialog that empties those preferences, calls the application's afterLogout and
 * opens the main screen.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rlmulti_lang)
    RelativeLayout rlmultiLang;

    @BindView(R.id.changge_pwd)
    RelativeLayout changgePwd;

    @BindView(R.id.rl_users)
    RelativeLayout rlUsers;

    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;

    @BindView(R.id.version_txt)
    TextView versionTxt;
    @BindView(R.id.rl_rating)
    RelativeLayout ratingLayout;
    @BindView(R.id.bt_logout)
    Button btLogout;
    private SharedPreferences userInfo;
    private SharedPreferences.Editor edit;
    private CustomToolBar customToolBar;

    @BindView(R.id.user_view)
    LinearLayout userView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The toolbar is found by hand since it is not a bound field. Its left button, set in
        // initListener, closes the screen.
        customToolBar = (CustomToolBar) findViewById(R.id.setting_toolBar);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.activity_setting_title));
        // The version text is prefixed with "V", so a version of 1.2 shows as V1.2.
        versionTxt.setText("V" + CommonUtil.getVersion());
        StatusBarCompat.compat(this,getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        btLogout.setOnClickListener(this);
        changgePwd.setOnClickListener(this);
        rlmultiLang.setOnClickListener(this);
        rlUsers.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The editor is kept so that logout can clear it.
        userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // One editor is created here and reused by the logout dialog, which depends on this field
        // being set.
        edit = userInfo.edit();
        // 游客没有可退出的账号
        btLogout.setVisibility(BaseApplication.checkLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each id matches one entry registered in initListener. The logout button only gets clicks
        // while it is visible, because a GONE view receives none.
        switch (v.getId()) {
            case R.id.rlmulti_lang://修改语言
                enterActivity(MultiLanguageActivity.class);
                break;
            case R.id.changge_pwd://修改密码
                // Guests are sent to the login screen instead of the password change screen.
                if (BaseApplication.checkLogin()){
                    enterActivity(ChangePassWordActivity.class);
                }else {
                    LoginActivity.show(this);
                }
                break;
            case R.id.rl_rating://评分
                CommonUtil.gotoMarket();
                break;
            case R.id.rl_users://关于我们
                enterActivity(AboutUsActivity.class);
                break;
            case R.id.rl_update://检查更新
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                // With no upgrade info from Beta, only a snackbar with the check_update text is
                // shown on userView, and no check starts.
                if (upgradeInfo == null) {
                    showSnackbar(userView, getResources().getString(R.string.check_update));
                    return;
                }
                Beta.checkUpgrade();
                break;
            case R.id.bt_logout://退出流程
                showLogOutDialog();
                break;

        }
    }
    public void showLogOutDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(SettingsActivity.this);
        customDialog.setTitle(getResources().getString(R.string.confirm_exit));
        // Touching outside the dialog dismisses it, the same as cancel.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel),
                new CustomDialogLogout.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        customDialog.dismiss();
                    }
                });
        customDialog.setYesOnclickListener(getResources().getString(R.string.confirm2),
                new CustomDialogLogout.onYesOnclickListener() {


                    @Override
                    public void onYesClick() {
                        // clear followed by commit removes every entry of the "userInfo" file and
                        // writes synchronously before afterLogout runs.
                        edit.clear();
                        edit.commit();
                        BaseApplication.getInstance().afterLogout();
                        // The main screen is opened and the dialog dismissed; this settings screen
                        // itself is not finished here.
                        MainNewActivity.show(SettingsActivity.this);
                        customDialog.dismiss();
                    }
                });
        customDialog.show();
    }

}
