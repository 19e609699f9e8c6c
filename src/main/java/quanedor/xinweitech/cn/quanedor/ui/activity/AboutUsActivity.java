/*
 * Shows the about page in a WebView under a custom toolbar whose left button closes the screen.
 * initView sets the layout and binds the views, and initListener and initData then use those bound
 * fields. initData checks connectivity. If neither the mobile network nor Wi-Fi is open, it only
 * shows the no-network layout. Otherwise it shows a progress overlay, enables JavaScript and loads
 * the English or the Chinese page depending on lang, then hides the overlay shortly after the page
 * finishes loading.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.NetConstants;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.about_us_progress)
    RelativeLayout mProgressBar;
    @BindView(R.id.about_custom_bar)
    CustomToolBar aboutCustomBar;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        aboutCustomBar.setTitle(R.string.about_us);
        aboutCustomBar.setLeftButtonIcon(R.drawable.header_back);
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        aboutCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The device counts as offline only when both checks fail, so either connection type is
        // enough to load the page.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            showProgressBar(mProgressBar);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The overlay is hidden 100 ms after onPageFinished rather than at once.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressBar(mProgressBar);
                        }
                    }, 100);
                }

            });
            if ("en".equals(lang)) {
                webView.loadUrl(NetConstants.ABOUT_US_EN);
            } else {
                webView.loadUrl(NetConstants.ABOUT_ZH);
            }
        }
    }

}
