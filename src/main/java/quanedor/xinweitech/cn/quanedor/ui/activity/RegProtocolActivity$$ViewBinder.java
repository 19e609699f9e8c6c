/*
 * Fills the four view fields of a RegProtocolActivity by resource id when bind is called, and
 * returns an Unbinder that later sets those fields back to null; a second unbind throws.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;

public class RegProtocolActivity$$ViewBinder<T extends RegProtocolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object keeps the target reference, and the views are looked up in its
    // constructor, so binding happens here.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegProtocolActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, and the quoted label names the field so a missing or
      // wrongly typed view is reported against it.
      target.webViewProtocol = finder.findRequiredViewAsType(source, R.id.web_view_protocol, "field 'webViewProtocol'", WebView.class);
      target.protocoCustomBar = finder.findRequiredViewAsType(source, R.id.protoco_custom_bar, "field 'protocoCustomBar'", CustomToolBar.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.protocol_progress, "field 'mProgressBar'", RelativeLayout.class);
      target.noNetStatus = finder.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webViewProtocol = null;
      target.protocoCustomBar = null;
      target.mProgressBar = null;
      target.noNetStatus = null;

      // Clearing the target makes any later unbind call hit the exception above.
      this.target = null;
    }
  }
}
