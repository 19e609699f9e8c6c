/*
 * Binds SightSingFragment's views for ButterKnife. bind returns an InnerUnbinder whose constructor
 * looks up each required view in the source by resource id and stores it in the fragment's fields.
 * It also attaches debouncing click listeners that all forward to the fragment's one onClick
 * method. The unbinder keeps its own references to the clicked views, so unbind can detach their
 * listeners after the fragment fields are nulled. unbind works once: it clears target at the end,
 * and a second call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class SightSingFragment$$ViewBinder<T extends SightSingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the unbinder's constructor, so every view is resolved and every
    // listener set before bind returns; the caller keeps the result to undo the binding later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SightSingFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads it to detect a repeated call and sets
     * it to null as its last step.
     */
    protected T target;

    /**
     * The seven fields ending in View hold the views that got click listeners. They live here, not
     * only in the fragment, so unbind can still reach them after the fragment fields are cleared.
     */
    private View ibCollectView;

    private View ibAnswerView;

    private View ibStandardView;

    private View ibPreviousView;

    private View ibNextView;

    private View ibRecordView;

    /**
     * The pay button has a click listener but no field in the fragment, so this reference is the
     * only handle unbind has on it.
     */
    private View guidePayGoView;

    /**
     * Lookups run in a fixed order. If an id is absent from the source, the lookup fails and
     * construction stops, leaving the fragment fields assigned before it already set.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string appears in the failure message when the id is absent or the view is
      // not of the requested class; the found view is cast to that class.
      target.ibSpeak = finder.findRequiredViewAsType(source, R.id.singsing_speak, "field 'ibSpeak'", ImageButton.class);
      target.downStatus = finder.findRequiredViewAsType(source, R.id.status_down, "field 'downStatus'", TextView.class);
      target.normalLayout = finder.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", LinearLayout.class);
      target.lineLayout = finder.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
      target.tvPageNum = finder.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
      target.tv_total_num = finder.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
      // Views that are both fields and click targets are found once as a plain View and then cast
      // for the field, so the field, the listener and the kept reference share one instance.
      view = finder.findRequiredView(source, R.id.ib_collect, "field 'ibCollect' and method 'onClick'");
      target.ibCollect = finder.castView(view, R.id.ib_collect, "field 'ibCollect'");
      ibCollectView = view;
      // The debouncing listener suppresses further clicks on debouncing listeners until the main
      // thread has re-enabled them, so one quick double tap does not run onClick twice; the
      // clicked view is passed on so onClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_answer, "field 'ibAnswer' and method 'onClick'");
      target.ibAnswer = finder.castView(view, R.id.ib_answer, "field 'ibAnswer'");
      ibAnswerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.standard_music, "field 'ibStandard' and method 'onClick'");
      target.ibStandard = finder.castView(view, R.id.standard_music, "field 'ibStandard'");
      ibStandardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mPositonLayout = finder.findRequiredViewAsType(source, R.id.note_position_layout, "field 'mPositonLayout'", RelativeLayout.class);
      target.mPositionTxt = finder.findRequiredViewAsType(source, R.id.note_position_txt, "field 'mPositionTxt'", TextView.class);
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.ib_previout, "field 'ibPreviout' and method 'onClick'");
      target.ibPreviout = finder.castView(view, R.id.ib_previout, "field 'ibPreviout'");
      ibPreviousView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_next, "field 'ibNext' and method 'onClick'");
      target.ibNext = finder.castView(view, R.id.ib_next, "field 'ibNext'");
      ibNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.record, "field 'ibRecord' and method 'onClick'");
      target.ibRecord = finder.castView(view, R.id.record, "field 'ibRecord'");
      ibRecordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
      target.guideLayout = finder.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
      target.speakLayout = finder.findRequiredViewAsType(source, R.id.speak_layout, "field 'speakLayout'", RelativeLayout.class);
      target.mPageNumLayout = finder.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
      target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
      target.mainLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
      target.statusLayout = finder.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
      target.noNetStatus = finder.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
      target.resultTxt = finder.findRequiredViewAsType(source, R.id.result, "field 'resultTxt'", TextView.class);
      target.mVoiseAnim = finder.findRequiredViewAsType(source, R.id.voice_anim, "field 'mVoiseAnim'", ImageView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
      target.playingLayout = finder.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
      // Only the click handler is bound here; the description names just the method because the
      // fragment holds no field for this view.
      view = finder.findRequiredView(source, R.id.guide_pay_go, "method 'onClick'");
      guidePayGoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call ends here, because the last step of a successful unbind nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fragment fields are nulled so the fragment no longer refers to the views of the old
      // hierarchy.
      target.ibSpeak = null;
      target.downStatus = null;
      target.normalLayout = null;
      target.lineLayout = null;
      target.tvPageNum = null;
      target.tv_total_num = null;
      target.ibCollect = null;
      target.ibAnswer = null;
      target.ibStandard = null;
      target.mPositonLayout = null;
      target.mPositionTxt = null;
      target.rootLayout = null;
      target.ibPreviout = null;
      target.ibNext = null;
      target.ibRecord = null;
      target.bottomLayout = null;
      target.guideLayout = null;
      target.speakLayout = null;
      target.mPageNumLayout = null;
      target.emptyView = null;
      target.mainLayout = null;
      target.statusLayout = null;
      target.noNetStatus = null;
      target.resultTxt = null;
      target.mVoiseAnim = null;
      target.progressBar = null;
      target.playingLayout = null;

      // Listeners are detached through the unbinder's own references, since the fragment's fields
      // were just nulled and guidePayGo never had one.
      ibCollectView.setOnClickListener(null);
      ibCollectView = null;
      ibAnswerView.setOnClickListener(null);
      ibAnswerView = null;
      ibStandardView.setOnClickListener(null);
      ibStandardView = null;
      ibPreviousView.setOnClickListener(null);
      ibPreviousView = null;
      ibNextView.setOnClickListener(null);
      ibNextView = null;
      ibRecordView.setOnClickListener(null);
      ibRecordView = null;
      guidePayGoView.setOnClickListener(null);
      guidePayGoView = null;

      // Clearing target last marks the bindings as gone for the check at the top.
      this.target = null;
    }
  }
}
