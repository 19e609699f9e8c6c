package quanedor.xinweitech.cn.quanedor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * A message dialog with one button. Title, message and the button label may be set before or
 * after show().
 */
public class CustomDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private TextView yesTv;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    public CustomDialog(Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        titleTv = (TextView) findViewById(R.id.dialog_title);
        messageTv = (TextView) findViewById(R.id.dialog_message);
        yesTv = (TextView) findViewById(R.id.dialog_yes);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        initData();
    }

    private void initData() {
        if (titleTv == null) {
            return;
        }
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yesTv.setText(yesStr);
        }
    }

    public void setTitle(String title) {
        titleStr = title;
        initData();
    }

    public void setMessage(String message) {
        messageStr = message;
        initData();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
        initData();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
