/*
 * Binds and releases the six views of CollectListActivity for ButterKnife. bind returns an
 * InnerUnbinder whose constructor finds each view id in the source, casts it to the target field's
 * type and stores it in the activity. unbind nulls those fields and drops its own target
 * reference. The null check at its start makes a repeated unbind throw IllegalStateException
 * instead of doing nothing.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class CollectListActivity$$ViewBinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.CollectListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.CollectListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTitleLayout = finder.findRequiredViewAsType(source, R.id.collect_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
      target.mTitleTxt = finder.findRequiredViewAsType(source, R.id.collect_title_txt, "field 'mTitleTxt'", TextView.class);
      target.mBackIcon = finder.findRequiredViewAsType(source, R.id.collect_title_back, "field 'mBackIcon'", ImageView.class);
      target.mTitleSelect = finder.findRequiredViewAsType(source, R.id.collect_title_select, "field 'mTitleSelect'", ImageView.class);
      target.tabFavorite = finder.findRequiredViewAsType(source, R.id.tab_favorite, "field 'tabFavorite'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    /**
     * Once this runs, the activity's bound fields are null, and nothing may use them until a new
     * bind fills them again.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitleLayout = null;
      target.mTitleTxt = null;
      target.mBackIcon = null;
      target.mTitleSelect = null;
      target.tabFavorite = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
