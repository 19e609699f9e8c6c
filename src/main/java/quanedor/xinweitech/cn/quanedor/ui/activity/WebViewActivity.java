/*
 * Displays one web page in a WebView under a toolbar, with the title and address read from the
 * launching Intent's extras through getPageTitle and getPageUrl. initView must run first, because
 * initListener and initData use the toolbar, WebView and status panels it looks up. initData
 * either shows the no-network panel or loads the page behind a progress overlay, which the
 * WebViewClient hides once loading finishes. The toolbar's back button only finishes the activity.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ARGS;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * Shows one web page under a title, as AboutUsActivity does. HomeActivity and HomeDetailActivity
 * give their own title and url.
 */
public class WebViewActivity extends BaseActivity {

    CustomToolBar webCustomBar;
    WebView webView;
    RelativeLayout mProgressBar;
    RelativeLayout noNetStatus;

    /**
     * A push opens it from the application context, so it starts in a new task.
     */
    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARGS.TITLE, title);
        intent.putExtra(ARGS.URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Protected, so a subclass can supply its own title or address by overriding this pair instead
     * of passing extras. Each returns null when the extra is absent.
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra(ARGS.TITLE);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra(ARGS.URL);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        webCustomBar = (CustomToolBar) findViewById(R.id.web_custom_bar);
        webView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (RelativeLayout) findViewById(R.id.web_progress);
        noNetStatus = (RelativeLayout) findViewById(R.id.frame_no_netstatus);
        webCustomBar.setTitle(getPageTitle());
        webCustomBar.setLeftButtonIcon(R.drawable.header_back);
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        webCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The page is skipped only when both the network and the Wi-Fi checks report off. In that
        // case the no-network panel is shown, nothing loads, and nothing here retries.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            showProgressBar(mProgressBar);
            webView.getSettings().setJavaScriptEnabled(true);
            // Installing a WebViewClient keeps link navigations inside this WebView instead of
            // handing them to another app. It also supplies the onPageFinished hook that ends the
            // progress overlay.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressBar(mProgressBar);
                        }
                    }, 100);
                }

            });
            webView.loadUrl(getPageUrl());
        }
    }
}
