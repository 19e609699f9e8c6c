/*
 * Attaches each view field of a SightSingAdapter.SimpleViewHolder to its view in a given source,
 * and later clears those fields again. bind creates an InnerUnbinder, and its constructor does all
 * 26 lookups through the Finder, so every field is set by the time bind returns. The returned
 * Unbinder is the only way to undo this. Its unbind sets the same 26 fields to null, then drops
 * its own reference to the holder. Each binder can be unbound once; a second unbind throws.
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

public class SightSingAdapter$SimpleViewHolder$$ViewBinder<T extends SightSingAdapter.SimpleViewHolder> implements ViewBinder<T> {
  /**
   * The source is handed unchanged to the Finder. What it is (a View or something else) is decided
   * by the Finder, not here.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SightSingAdapter.SimpleViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null to tell that the bindings were
     * already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife's findRequiredViewAsType throws if the source has no
      // view with the id or the view is not of the given class. The quoted text names the holder
      // field in that error. Ids and field names do not always match; for example ibStandard comes
      // from standard_music and ibRecord from record.
      target.ibSpeak = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.singsing_speak, "field 'ibSpeak'", ImageButton.class);
      target.downStatus = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.status_down, "field 'downStatus'", TextView.class);
      target.normalLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.normal_layout, "field 'normalLayout'", LinearLayout.class);
      target.lineLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
      target.tvPageNum = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
      target.tv_total_num = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
      target.ibCollect = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
      target.ibAnswer = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.ib_answer, "field 'ibAnswer'", ImageButton.class);
      target.ibStandard = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.standard_music, "field 'ibStandard'", ImageButton.class);
      target.mPositonLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.note_position_layout, "field 'mPositonLayout'", RelativeLayout.class);
      target.mPositionTxt = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.note_position_txt, "field 'mPositionTxt'", TextView.class);
      target.rootLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.root, "field 'rootLayout'", RelativeLayout.class);
      target.ibPreviout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.ib_previout, "field 'ibPreviout'", ImageButton.class);
      target.ibNext = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.ib_next, "field 'ibNext'", ImageButton.class);
      target.ibRecord = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.record, "field 'ibRecord'", ImageButton.class);
      target.bottomLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
      // ibPayGo is looked up as a TextView, not an ImageButton. The class passed here must stay in
      // step with the field's declared type in SimpleViewHolder.
      target.ibPayGo = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.guide_pay_go, "field 'ibPayGo'", TextView.class);
      target.guideLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
      target.speakLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.speak_layout, "field 'speakLayout'", RelativeLayout.class);
      target.mPageNumLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
      target.mainLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
      target.statusLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
      target.resultTxt = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.result, "field 'resultTxt'", TextView.class);
      target.mVoiseAnim = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.voice_anim, "field 'mVoiseAnim'", ImageView.class);
      target.progressBar = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
      target.playingLayout = finder.findRequiredViewAsType(source, quanedor.xinweitech.cn.quanedor.R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    }

    /**
     * Clears every field set in the constructor so the holder no longer refers to those views. A
     * lookup added to the constructor needs a matching null here.
     */
    @Override public void unbind() {
      T target = this.target;
      // A repeated unbind fails here, because the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
      target.ibPayGo = null;
      target.guideLayout = null;
      target.speakLayout = null;
      target.mPageNumLayout = null;
      target.mainLayout = null;
      target.statusLayout = null;
      target.resultTxt = null;
      target.mVoiseAnim = null;
      target.progressBar = null;
      target.playingLayout = null;

      // Done last, after all fields are cleared, so that only a completed unbind counts as
      // cleared.
      this.target = null;
    }
  }
}
