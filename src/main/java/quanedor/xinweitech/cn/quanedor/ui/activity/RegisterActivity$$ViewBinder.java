/*
 * Binds the six view fields of a RegisterActivity by resource id and returns an Unbinder that
 * nulls them again. The toolbar field is not among them; the activity looks it up itself.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import quanedor.xinweitech.cn.quanedor.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view must exist with the given type, and the quoted label names the field in any
      // failure.
      target.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
      target.etPwd = finder.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
      target.registRg = finder.findRequiredViewAsType(source, R.id.regist_rg, "field 'registRg'", RadioGroup.class);
      target.regist = finder.findRequiredViewAsType(source, R.id.regist, "field 'regist'", Button.class);
      target.tvLang = finder.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
      // regView is filled from the textView4 id, which RegisterActivity treats as the terms link
      // that opens the agreement screen.
      target.regView = finder.findRequiredViewAsType(source, R.id.textView4, "field 'regView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the target is cleared at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etEmail = null;
      target.etPwd = null;
      target.registRg = null;
      target.regist = null;
      target.tvLang = null;
      target.regView = null;

      this.target = null;
    }
  }
}
