package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.content.Context;
import android.content.Intent;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ARGS;
import quanedor.xinweitech.cn.quanedor.constants.NetConstants;

/**
 * One theory lesson: the server's page of lesson assoId in the screen's language.
 */
public class HomeDetailActivity extends WebViewActivity {

    /**
     * A push starts it from the application context, so fromPush adds a new task.
     */
    public static void actionStart(boolean fromPush, Context context, int assoId) {
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra(ARGS.ASSOID, assoId);
        if (fromPush) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.lesson_detail);
    }

    @Override
    protected String getPageUrl() {
        return NetConstants.THEORY + lang + "/" + getIntent().getIntExtra(ARGS.ASSOID, 0) + ".html";
    }
}
