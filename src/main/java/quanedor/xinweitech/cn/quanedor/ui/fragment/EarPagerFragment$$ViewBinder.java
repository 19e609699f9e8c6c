/*
 * Binds three views of an EarPagerFragment into its fields. bind hands the work to InnerUnbinder,
 * whose constructor looks up the pager, the empty view and the no-network panel in source and
 * casts each one, failing when a required view is absent. The unbinder keeps the fragment so that
 * unbind can null those fields and then its own reference, releasing the views. A second unbind
 * finds target null and throws.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.quanedor.R;

public class EarPagerFragment$$ViewBinder<T extends EarPagerFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EarPagerFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
      target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
      target.noNetStatus = finder.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.emptyView = null;
      target.noNetStatus = null;

      this.target = null;
    }
  }
}
