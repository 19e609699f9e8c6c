/*
 * Fills the eight view fields of a SettingsActivity by resource id and returns an Unbinder that
 * clears them again; unbinding a second time throws. The activity's toolbar is not bound here.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, and the quoted label names the field so a failure
      // points at it.
      target.rlmultiLang = finder.findRequiredViewAsType(source, R.id.rlmulti_lang, "field 'rlmultiLang'", RelativeLayout.class);
      target.changgePwd = finder.findRequiredViewAsType(source, R.id.changge_pwd, "field 'changgePwd'", RelativeLayout.class);
      target.rlUsers = finder.findRequiredViewAsType(source, R.id.rl_users, "field 'rlUsers'", RelativeLayout.class);
      target.rlUpdate = finder.findRequiredViewAsType(source, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
      target.versionTxt = finder.findRequiredViewAsType(source, R.id.version_txt, "field 'versionTxt'", TextView.class);
      // ratingLayout comes from the rl_rating id. userView, from user_view, is the layout
      // SettingsActivity anchors its update snackbar to.
      target.ratingLayout = finder.findRequiredViewAsType(source, R.id.rl_rating, "field 'ratingLayout'", RelativeLayout.class);
      target.btLogout = finder.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
      target.userView = finder.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlmultiLang = null;
      target.changgePwd = null;
      target.rlUsers = null;
      target.rlUpdate = null;
      target.versionTxt = null;
      target.ratingLayout = null;
      target.btLogout = null;
      target.userView = null;

      // Dropping the target is what makes a repeat unbind fail above.
      this.target = null;
    }
  }
}
