package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.iview.MultiLangView;
import quanedor.xinweitech.cn.quanedor.presenter.impl.MultiLangPresenterImpl;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.PreferenceUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * 多语言: system, Chinese or English, saved as the "language" pref. BaseActivity applies it to every
 * screen it creates, so the home screen is reopened with the new texts.
 */
public class MultiLanguageActivity extends BaseActivity implements MultiLangView {
    private RadioGroup langRg;
    private CustomToolBar customToolBar;
    private MultiLangPresenterImpl presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_multi_language);
        langRg = (RadioGroup) findViewById(R.id.lang_rg);
        customToolBar = (CustomToolBar) findViewById(R.id.lang_toolBar);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.multi_language));
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new MultiLangPresenterImpl(this);
        presenter.initMultiLang();
    }

    /**
     * Checks the saved choice ("sys" when none), then listens for a new one. Each radio's tag is
     * the value saved.
     */
    @Override
    public void onInitMultiLang() {
        String saved = PreferenceUtil.getString("language", CONSTANT.LANG_SYS);
        ((RadioButton) langRg.findViewWithTag(saved)).setChecked(true);
        langRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceUtil.putString("language", (String) findViewById(checkedId).getTag());
                MainNewActivity.show(MultiLanguageActivity.this);
                finish();
            }
        });
    }
}
