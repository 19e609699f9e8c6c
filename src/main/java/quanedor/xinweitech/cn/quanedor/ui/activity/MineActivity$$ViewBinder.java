/*
 * Binds the activity's view fields to views looked up in a layout source, and clears them again.
 * bind creates an InnerUnbinder whose constructor finds every required view by id, checks its
 * type, and stores it in the matching field of the target. unbind sets each of those fields to
 * null and then drops the target itself. Because of that, a second unbind call finds no target and
 * throws.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.quanedor.R;

public class MineActivity$$ViewBinder<T extends MineActivity> implements ViewBinder<T> {

  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder holds the target, so calling its unbind later is what releases the
    // view references.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MineActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the target first so that unbind can reach it later. Each findRequiredViewAsType call
     * fails with the quoted field description if no view with that id exists or the view is of
     * another class. The ids map to fields as written, such as qq_contact_value to qqContact and
     * rl_feedbak to feedback.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rlMineCollection = finder.findRequiredViewAsType(source, R.id.rl_mine_collection, "field 'rlMineCollection'", RelativeLayout.class);
      target.rlInformation = finder.findRequiredViewAsType(source, R.id.rl_information, "field 'rlInformation'", RelativeLayout.class);
      target.rlOrderList = finder.findRequiredViewAsType(source, R.id.rl_order_list, "field 'rlOrderList'", RelativeLayout.class);
      target.rlCheckEmail = finder.findRequiredViewAsType(source, R.id.rl_check_email, "field 'rlCheckEmail'", RelativeLayout.class);
      target.rlUserInfo = finder.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
      target.rlSettings = finder.findRequiredViewAsType(source, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);
      target.mineView = finder.findRequiredViewAsType(source, R.id.mine_view, "field 'mineView'", LinearLayout.class);
      target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvEmail = finder.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
      target.ivHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
      target.qqContact = finder.findRequiredViewAsType(source, R.id.qq_contact_value, "field 'qqContact'", TextView.class);
      target.emailArrow = finder.findRequiredViewAsType(source, R.id.email_arrow, "field 'emailArrow'", ImageView.class);
      target.emailStatus = finder.findRequiredViewAsType(source, R.id.email_status, "field 'emailStatus'", TextView.class);
      target.emailVerifyGo = finder.findRequiredViewAsType(source, R.id.email_verify_go, "field 'emailVerifyGo'", TextView.class);
      target.collectArrow = finder.findRequiredViewAsType(source, R.id.collect_arrow, "field 'collectArrow'", ImageView.class);
      target.collectCount = finder.findRequiredViewAsType(source, R.id.collect_count, "field 'collectCount'", TextView.class);
      target.feedback = finder.findRequiredViewAsType(source, R.id.rl_feedbak, "field 'feedback'", RelativeLayout.class);
    }

    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a repeated call is rejected instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlMineCollection = null;
      target.rlInformation = null;
      target.rlOrderList = null;
      target.rlCheckEmail = null;
      target.rlUserInfo = null;
      target.rlSettings = null;
      target.mineView = null;
      target.iv_back = null;
      target.tvName = null;
      target.tvEmail = null;
      target.ivHead = null;
      target.qqContact = null;
      target.emailArrow = null;
      target.emailStatus = null;
      target.emailVerifyGo = null;
      target.collectArrow = null;
      target.collectCount = null;
      target.feedback = null;

      // Clearing the stored target here is what makes the check above fire on any later unbind.
      this.target = null;
    }
  }
}
