/*
 * Connects each view field of PackageDetailActivity to the view with the matching id in the
 * source, and routes clicks on the back button and the pay button to the activity's clickAction.
 * bind creates an InnerUnbinder, and the lookups happen in its constructor. The unbinder keeps the
 * target and the two clickable views so that unbind can clear every field and detach both
 * listeners. unbind works once per bind.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class PackageDetailActivity$$ViewBinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.PackageDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is the only handle that can undo this binding, so the caller must keep
    // it if it wants to clear the fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends quanedor.xinweitech.cn.quanedor.ui.activity.PackageDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    protected T target;

    /**
     * Holds the back-button view found in the constructor so unbind can remove its click listener.
     */
    private View view2131624109;

    /**
     * Holds the pay-action view so unbind can remove its click listener.
     */
    private View view2131624128;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws if the id is not in the source view tree, so the layout must
      // contain every id bound here. The description string only appears in that error message.
      view = finder.findRequiredView(source, R.id.package_detail_title_back, "field 'packageDetailTitleBack' and method 'clickAction'");
      target.packageDetailTitleBack = finder.castView(view, R.id.package_detail_title_back, "field 'packageDetailTitleBack'");
      view2131624109 = view;
      // The anonymous listener captures target, so the view refers to the activity until unbind
      // replaces it with null. The debouncing base class drops repeat clicks that arrive in quick
      // succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickAction(p0);
        }
      });
      // findRequiredViewAsType looks up the view and casts it in one step, so a view of another
      // class under this id fails here rather than later.
      target.packageDetailTitleLayout = finder.findRequiredViewAsType(source, R.id.package_detail_title_layout, "field 'packageDetailTitleLayout'", RelativeLayout.class);
      target.packageDetailImg = finder.findRequiredViewAsType(source, R.id.package_detail_img, "field 'packageDetailImg'", ImageView.class);
      // The name field is a WebView, so the activity fills it with HTML rather than plain text.
      target.packageDetailName = finder.findRequiredViewAsType(source, R.id.package_detail_name, "field 'packageDetailName'", WebView.class);
      target.packageDetailNum = finder.findRequiredViewAsType(source, R.id.package_detail_num, "field 'packageDetailNum'", TextView.class);
      target.packageDetailPrice = finder.findRequiredViewAsType(source, R.id.package_detail_price, "field 'packageDetailPrice'", TextView.class);
      target.packageDetailOldPrice = finder.findRequiredViewAsType(source, R.id.package_detail_old_price, "field 'packageDetailOldPrice'", TextView.class);
      target.packageDetailDiscountImg = finder.findRequiredViewAsType(source, R.id.package_detail_discount_img, "field 'packageDetailDiscountImg'", ImageView.class);
      target.packageDetailEndTime = finder.findRequiredViewAsType(source, R.id.package_detail_end_time, "field 'packageDetailEndTime'", TextView.class);
      target.packageDetailItemLayout = finder.findRequiredViewAsType(source, R.id.package_detail_item_layout, "field 'packageDetailItemLayout'", RelativeLayout.class);
      target.packageDetailIntroduceTitle = finder.findRequiredViewAsType(source, R.id.package_detail_introduce_title, "field 'packageDetailIntroduceTitle'", TextView.class);
      target.packageDetailIntroduceContent = finder.findRequiredViewAsType(source, R.id.package_detail_introduce_content, "field 'packageDetailIntroduceContent'", WebView.class);
      target.packageDetailIntroduceLayout = finder.findRequiredViewAsType(source, R.id.package_detail_introduce_layout, "field 'packageDetailIntroduceLayout'", RelativeLayout.class);
      target.packageDetailQuesTitle = finder.findRequiredViewAsType(source, R.id.package_detail_ques_title, "field 'packageDetailQuesTitle'", TextView.class);
      target.packageDetailQuesNum = finder.findRequiredViewAsType(source, R.id.package_detail_ques_num, "field 'packageDetailQuesNum'", TextView.class);
      target.packageDetailSubLayout = finder.findRequiredViewAsType(source, R.id.package_detail_sub_layout, "field 'packageDetailSubLayout'", RelativeLayout.class);
      target.packageDetailQuesLayout = finder.findRequiredViewAsType(source, R.id.package_detail_ques_layout, "field 'packageDetailQuesLayout'", RelativeLayout.class);
      // Same pattern as the back button: one lookup serves both the field and the click routing to
      // clickAction.
      view = finder.findRequiredView(source, R.id.package_detail_pay_action, "field 'packageDetailPayAction' and method 'clickAction'");
      target.packageDetailPayAction = finder.castView(view, R.id.package_detail_pay_action, "field 'packageDetailPayAction'");
      view2131624128 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickAction(p0);
        }
      });
      target.packageDetailSize = finder.findRequiredViewAsType(source, R.id.package_detail_size, "field 'packageDetailSize'", TextView.class);
      target.mDownLoadProgress = finder.findRequiredViewAsType(source, R.id.package_detail_download_progress, "field 'mDownLoadProgress'", ProgressBar.class);
      target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.package_detail_progress, "field 'mProgressLayout'", RelativeLayout.class);
      target.noDatastatus = finder.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDatastatus'", RelativeLayout.class);
      target.noNetStatus = finder.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call without a new bind throws, because target was nulled by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.packageDetailTitleBack = null;
      target.packageDetailTitleLayout = null;
      target.packageDetailImg = null;
      target.packageDetailName = null;
      target.packageDetailNum = null;
      target.packageDetailPrice = null;
      target.packageDetailOldPrice = null;
      target.packageDetailDiscountImg = null;
      target.packageDetailEndTime = null;
      target.packageDetailItemLayout = null;
      target.packageDetailIntroduceTitle = null;
      target.packageDetailIntroduceContent = null;
      target.packageDetailIntroduceLayout = null;
      target.packageDetailQuesTitle = null;
      target.packageDetailQuesNum = null;
      target.packageDetailSubLayout = null;
      target.packageDetailQuesLayout = null;
      target.packageDetailPayAction = null;
      target.packageDetailSize = null;
      target.mDownLoadProgress = null;
      target.mProgressLayout = null;
      target.noDatastatus = null;
      target.noNetStatus = null;

      // Removing the listeners drops the views' references to the target through the anonymous
      // click handlers.
      view2131624109.setOnClickListener(null);
      view2131624109 = null;
      view2131624128.setOnClickListener(null);
      view2131624128 = null;

      // Clearing target last makes any later unbind call fail at the check above.
      this.target = null;
    }
  }
}
