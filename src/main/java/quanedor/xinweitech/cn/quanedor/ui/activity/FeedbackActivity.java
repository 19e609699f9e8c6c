/*
 * Collects free feedback text and hands it to the device's mail app as a mailto message addressed
 * to CONSTANT.FEEDBACK_EMAIL, with the feedback string as subject. initListener wires the send
 * button and back icon found in initView, so it relies on initView having set those fields first.
 * On a click, the text is trimmed and an empty message is refused with a toast. Otherwise the mail
 * intent is started, and this screen closes only when some app accepted it.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * The text the user writes goes to CONSTANT.FEEDBACK_EMAIL through the device's mail app.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private CustomToolBar customToolBar;
    private EditText etFeedback;
    private Button btSend;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        customToolBar = (CustomToolBar) findViewById(R.id.feedback_toolBar);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        btSend = (Button) findViewById(R.id.bt_send);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.feedback));
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        btSend.setOnClickListener(this);
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send://发送反馈
                // Trimming makes a message of only spaces or line breaks count as empty, e.g. "
                // \n" becomes "" and is rejected just below.
                String content = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    BaseApplication.showToast(R.string.feedback_empty);
                    return;
                }
                // ACTION_SENDTO with a mailto: URI offers only apps that handle mail, unlike
                // ACTION_SEND, which also lists other sharing apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONSTANT.FEEDBACK_EMAIL));
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback));
                intent.putExtra(Intent.EXTRA_TEXT, content);
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // intent. finish is reached only after a successful start, so when the
                    // no_mail_app toast shows, the typed text stays on screen.
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // 没有邮件应用
                    BaseApplication.showToast(R.string.no_mail_app);
                }
                break;
        }
    }
}
