/*
 * Binds the view fields of EarAdapter.SimpleViewHolder to views found in an inflated item layout,
 * and clears them again later. bind creates an InnerUnbinder whose constructor looks up each view
 * by resource id and assigns it to the target holder. The returned Unbinder's unbind then nulls
 * the same fields and drops its reference to the holder. bind must come before unbind, and unbind
 * may run only once per binding.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * Butter Knife uses this binder to wire a SimpleViewHolder; the type bound on T lets it assign the
 * holder's public fields directly.
 */
public class EarAdapter$SimpleViewHolder$$ViewBinder<T extends EarAdapter.SimpleViewHolder> implements ViewBinder<T> {
  /**
   * All lookups happen eagerly inside the InnerUnbinder constructor, so by the time this returns
   * every field on target is set or an exception has been thrown.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound holder so that unbind can later clear exactly the fields this constructor set.
   */
  protected static class InnerUnbinder<T extends EarAdapter.SimpleViewHolder> implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what marks the binding as released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup resolves the id within source and casts it to the given class; if the view is
      // absent or of another type, Butter Knife throws and uses the quoted field description in
      // its message. The assignments are independent of each other, so their order does not
      // matter.
      target.playingLayout = finder.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
      target.playIcon = finder.findRequiredViewAsType(source, R.id.playing_icon, "field 'playIcon'", ImageView.class);
      target.typeIcon = finder.findRequiredViewAsType(source, R.id.playing_type, "field 'typeIcon'", ImageView.class);
      target.mainLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
      target.lineLayout = finder.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
      target.tvPageNum = finder.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
      target.tv_total_num = finder.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
      target.ibCollect = finder.findRequiredViewAsType(source, R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
      target.ibStandard = finder.findRequiredViewAsType(source, R.id.standard_music, "field 'ibStandard'", ImageButton.class);
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
      target.ibPreviout = finder.findRequiredViewAsType(source, R.id.ib_previout, "field 'ibPreviout'", ImageButton.class);
      target.ibNext = finder.findRequiredViewAsType(source, R.id.ib_next, "field 'ibNext'", ImageButton.class);
      target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
      target.mPageNumLayout = finder.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
      target.centerDesc = finder.findRequiredViewAsType(source, R.id.center_desc, "field 'centerDesc'", TextView.class);
      target.ibPayGo = finder.findRequiredViewAsType(source, R.id.guide_pay_go, "field 'ibPayGo'", TextView.class);
      target.guideLayout = finder.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
      target.keyboardLayout = finder.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
      target.rightIcon = finder.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
      target.keyboardTxt = finder.findRequiredViewAsType(source, R.id.keyboard_title, "field 'keyboardTxt'", TextView.class);
      // keyboardScroller expects the app's CustomScrollView, so the layout must declare that exact
      // view class under this id.
      target.keyboardScroller = finder.findRequiredViewAsType(source, R.id.keyboard_scroller, "field 'keyboardScroller'", CustomScrollView.class);
    }

    /**
     * Releases the view references so the holder no longer keeps the item views alive through
     * these fields.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and fails loudly instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.playingLayout = null;
      target.progressBar = null;
      target.playIcon = null;
      target.typeIcon = null;
      target.mainLayout = null;
      target.lineLayout = null;
      target.tvPageNum = null;
      target.tv_total_num = null;
      target.ibCollect = null;
      target.ibStandard = null;
      target.rootLayout = null;
      target.ibPreviout = null;
      target.ibNext = null;
      target.bottomLayout = null;
      target.mPageNumLayout = null;
      target.centerDesc = null;
      target.ibPayGo = null;
      target.guideLayout = null;
      target.keyboardLayout = null;
      target.rightIcon = null;
      target.keyboardTxt = null;
      target.keyboardScroller = null;

      // Clearing target last is what makes the check above trip on any repeated unbind.
      this.target = null;
    }
  }
}
