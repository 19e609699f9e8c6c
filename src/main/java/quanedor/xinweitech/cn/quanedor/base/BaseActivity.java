package quanedor.xinweitech.cn.quanedor.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Locale;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.NetConstants;
import quanedor.xinweitech.cn.quanedor.ui.activity.LoginActivity;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.PreferenceUtil;

/**
 * Every screen extends this. onCreate sets lang and its locale first, then calls initView,
 * initListener and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Handler mHandler = new Handler();
    protected String lang;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lang = getLang();
        BaseApplication.getInstance().currentLang = lang;
        setLocale(lang);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * Same rule as BaseApplication.bindGetui: the "language" pref, where "sys" or no value is the
     * system language; "zh" or "zh_CN" give "zh", anything else "en".
     */
    public static String getLang() {
        String language = Locale.getDefault().getLanguage();
        String lang = PreferenceUtil.getString("language", language);
        if (lang.equals("sys")) {
            lang = language;
        }
        if (lang.equals("zh") || lang.equals("zh_CN")) {
            return "zh";
        }
        return "en";
    }

    /**
     * The app context shares the change, so BaseApplication.getResString speaks the same language.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources[] all = {getResources(), getApplicationContext().getResources()};
        for (Resources res : all) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public void enterActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void enterActivity(Bundle bundle, Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * True when online; offline it tells the user and returns false.
     */
    public boolean checkNetWorkOnClick() {
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            MyToast.show(this, getString(R.string.Network_request_failed_please_try_again_after_checking_the_network));
            return false;
        }
        return true;
    }

    public void checkNetWorkOnResume() {
        checkNetWorkOnClick();
    }

    /**
     * The server's session-ended code logs the user out and opens the login screen; any other
     * error only shows its message.
     */
    public void checkLogout(int err, String errMsg) {
        if (err == NetConstants.ERR_SESSION_END) {
            if (BaseApplication.checkLogin()) {
                BaseApplication.getInstance().afterLogout();
            }
            LoginActivity.show(this);
        } else {
            MyToast.show(this, errMsg);
        }
    }

    /**
     * style is the ProgressDialog style, 0 being the spinner.
     */
    public void showProgressDialog(String title, String msg, int style) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setProgressStyle(style);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideLoadingProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressBar(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(View view) {
        view.setVisibility(View.GONE);
    }

    public void showSnackbar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hideLoadingProgressDialog();
        super.onDestroy();
    }
}
