/*
 * Wires the four views of AboutUsActivity for ButterKnife and clears them again. bind creates an
 * InnerUnbinder whose constructor looks up each view id in the source, casts it to the field's
 * type and stores it in the activity. unbind sets those fields and its own target to null. Because
 * of the null check at its start, a second unbind call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;

public class AboutUsActivity$$ViewBinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.AboutUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.AboutUsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field, so a lookup failure can report which binding it was.
      target.aboutCustomBar = finder.findRequiredViewAsType(source, R.id.about_custom_bar, "field 'aboutCustomBar'", CustomToolBar.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.about_us_progress, "field 'mProgressBar'", RelativeLayout.class);
      target.noNetStatus = finder.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.aboutCustomBar = null;
      target.webView = null;
      target.mProgressBar = null;
      target.noNetStatus = null;

      this.target = null;
    }
  }
}
