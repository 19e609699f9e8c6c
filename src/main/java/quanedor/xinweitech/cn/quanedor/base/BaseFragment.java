/*
 * Base for the app's fragments. onCreate stores the host activity and the language chosen by
 * BaseActivity.getLang. onCreateView lets the subclass inflate through mLayoutInflater, binds
 * ButterKnife fields and then runs init. Helpers show a lazily built loading dialog, react to
 * server error codes and play a horizontal slide. onDestroyView dismisses the dialog, so it does
 * not stay on screen after the view is gone.
 */
package quanedor.xinweitech.cn.quanedor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.ButterKnife;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.NetConstants;
import quanedor.xinweitech.cn.quanedor.ui.activity.LoginActivity;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;

/**
 * onCreateView inflates through setContentView, binds the views, then calls init, so init can
 * use bound fields.
 */
public abstract class BaseFragment extends Fragment {
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected Handler mHandler = new Handler();
    protected String lang;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The language is read once per fragment instance, so a later language change only shows
        // after the fragment is created again.
        lang = BaseActivity.getLang();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView takes no arguments, so subclasses must inflate their layout with this
        // field; it has to be stored before that call.
        mLayoutInflater = inflater;
        View view = setContentView();
        // Binding happens before init, so bound fields are already set there; a required view
        // missing from the layout makes bind throw.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    protected abstract View setContentView();

    protected abstract void init();

    public void showProgressDialog() {
        // The dialog is built once and reused, and its message is set only then, so every call
        // shows the same loading text.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same as BaseActivity.checkLogout.
     */
    public void forceLogout(int err, String errMsg) {
        Activity activity = getActivity();
        // A response can arrive after the fragment has left its activity; it is then dropped, with
        // no logout and no toast.
        if (activity == null) {
            return;
        }
        if (err == NetConstants.ERR_SESSION_END) {
            if (BaseApplication.checkLogin()) {
                BaseApplication.getInstance().afterLogout();
            }
            LoginActivity.show(activity);
        } else {
            MyToast.show(activity, errMsg);
        }
    }

    /**
     * Page turn: the new page slides in from the right.
     */
    public void nextAnim(View view) {
        slide(view, 1f);
    }

    /**
     * Page turn back: the new page slides in from the left.
     */
    public void preAnim(View view) {
        slide(view, -1f);
    }

    private void slide(View view, float from) {
        // The x start is a fraction of the view's own width: 1f begins one full width to the right
        // and -1f one width to the left, and both end at 0. The y offsets are 0 at both ends, so
        // the view only moves sideways.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super keeps the activity-bound dialog from outliving this fragment's
        // view.
        hideProgressDialog();
        super.onDestroyView();
    }
}
