/*
 * Shows the user-agreement page in a WebView under a toolbar with a back button. When neither
 * mobile network nor Wi-Fi is open, it only reveals a no-network layout. Otherwise it enables
 * JavaScript, shows a progress layout, loads the English or Chinese page chosen by lang, and hides
 * the progress shortly after the page finishes.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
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

public class RegProtocolActivity extends BaseActivity {

    @BindView(R.id.web_view_protocol)
    WebView webViewProtocol;
    @BindView(R.id.protoco_custom_bar)
    CustomToolBar protocoCustomBar;
    @BindView(R.id.protocol_progress)
    RelativeLayout mProgressBar;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_h5_protocol);
        ButterKnife.bind(this);
        protocoCustomBar.setLeftButtonIcon(R.drawable.header_back);
        protocoCustomBar.setTitle(getResources().getString(R.string.user_protocol));
        // Both checks must fail for the offline view, and in that branch the WebView is never
        // configured or loaded.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            WebSettings settings = webViewProtocol.getSettings();
            settings.setJavaScriptEnabled(true);
            // The progress is shown before the client is attached and the URL loaded, so it stays
            // up for the whole load.
            showProgressBar(mProgressBar);
            webViewProtocol.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the progress 100 ms after onPageFinished, posted on the activity's
                    // mHandler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar(mProgressBar);
                        }
                    },100);
                }
            });
            StatusBarCompat.compat(this,getResources().getColor(R.color.statusbar_blue));
            // Only the values "en" and "zh" load a page; any other lang leaves the WebView without
            // a URL.
            if("en".equals(lang)){
                webViewProtocol.loadUrl(NetConstants.REG_PROTOCOL_EN);
            }else if("zh".equals(lang)){
                webViewProtocol.loadUrl(NetConstants.REG_PROTOCOL_ZH);
            }
        }
    }

    @Override
    protected void initListener() {
        protocoCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back button just closes this screen.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
