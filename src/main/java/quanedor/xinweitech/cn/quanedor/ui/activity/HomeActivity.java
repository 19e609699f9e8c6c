package quanedor.xinweitech.cn.quanedor.ui.activity;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.NetConstants;

/**
 * The theory screen: the server's theory index page in the screen's language.
 */
public class HomeActivity extends WebViewActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.main_theory_title);
    }

    @Override
    protected String getPageUrl() {
        return NetConstants.THEORY + lang + "/index.html";
    }
}
