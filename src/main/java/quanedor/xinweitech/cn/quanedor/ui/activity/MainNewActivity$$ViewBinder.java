/*
 * Connects MainNewActivity to its layout. bind returns an InnerUnbinder whose constructor looks up
 * each view in source through the Finder and stores eight of them into the activity's fields. It
 * also gives seven views a debouncing click listener that forwards to actionClick. The unbinder
 * keeps its own references to those seven clickable views, so unbind can detach their listeners
 * after it has nulled the activity's fields. unbind works once; a second call throws.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class MainNewActivity$$ViewBinder<T extends MainNewActivity> implements ViewBinder<T> {
  /**
   * All lookups and listener wiring happen in the constructor, so the returned object is the only
   * handle for undoing them.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind clears it; a null target is the sign that the bindings are
   * already gone.
   */
  protected static class InnerUnbinder<T extends MainNewActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these seven fields keeps one view that received a click listener, so unbind can
     * still reach it after the target's own fields are null.
     */
    private View view2131624104;

    private View view2131624086;

    private View view2131624085;

    private View view2131624088;

    private View view2131624089;

    private View view2131624094;

    private View view2131624099;

    /**
     * If a required view is missing from source, the Finder throws. The description string passed
     * with each lookup names the field or method that needed the view.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A view that is both a field and a click source is looked up once, cast to the field's
      // type, then stored and wired.
      view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout' and method 'actionClick'");
      target.collectLayout = finder.castView(view, R.id.collect_layout, "field 'collectLayout'");
      view2131624104 = view;
      // DebouncingOnClickListener drops further clicks that arrive before the current one has been
      // handled, so a quick double tap reaches actionClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      // Display-only views are fetched already typed and get no listener.
      target.collectCount = finder.findRequiredViewAsType(source, R.id.collect_count, "field 'collectCount'", TextView.class);
      target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.main_progress, "field 'mProgressLayout'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout' and method 'actionClick'");
      target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
      view2131624086 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      target.mHeaderTxt = finder.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderTxt'", TextView.class);
      target.earGrasp = finder.findRequiredViewAsType(source, R.id.main_ear_grasp, "field 'earGrasp'", TextView.class);
      target.sightSingGrasp = finder.findRequiredViewAsType(source, R.id.main_sightsing_grasp, "field 'sightSingGrasp'", TextView.class);
      target.theoryGrasp = finder.findRequiredViewAsType(source, R.id.main_theory_grasp, "field 'theoryGrasp'", TextView.class);
      // This view and the four after it are click sources only. They are kept in this unbinder,
      // not on the activity.
      view= finder.findRequiredView(source, R.id.title_more, "method 'actionClick'");
      view2131624085 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      view= finder.findRequiredView(source, R.id.header_close, "method 'actionClick'");
      view2131624088 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      view= finder.findRequiredView(source, R.id.main_ear, "method 'actionClick'");
      view2131624089 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      view= finder.findRequiredView(source, R.id.main_theory, "method 'actionClick'");
      view2131624094 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
      view= finder.findRequiredView(source, R.id.main_sightsing, "method 'actionClick'");
      view2131624099 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.actionClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind: the target is nulled at the end, so a repeat call fails
      // here instead of reaching null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.collectLayout = null;
      target.collectCount = null;
      target.mProgressLayout = null;
      target.mHeaderLayout = null;
      target.mHeaderTxt = null;
      target.earGrasp = null;
      target.sightSingGrasp = null;
      target.theoryGrasp = null;
      // Removing the listeners stops the views from holding references back to the target through
      // the anonymous classes.
      view2131624104.setOnClickListener(null);
      view2131624104 = null;
      view2131624086.setOnClickListener(null);
      view2131624086 = null;
      view2131624085.setOnClickListener(null);
      view2131624085 = null;
      view2131624088.setOnClickListener(null);
      view2131624088 = null;
      view2131624089.setOnClickListener(null);
      view2131624089 = null;
      view2131624094.setOnClickListener(null);
      view2131624094 = null;
      view2131624099.setOnClickListener(null);
      view2131624099 = null;
      // Cleared last; after this, any further unbind call throws at the guard above.
      this.target = null;
    }
  }
}
