package quanedor.xinweitech.cn.quanedor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * A question with a no and a yes button. Title and labels may be set before or after show().
 */
public class CustomDialogLogout extends Dialog {
    private TextView titleTv;
    private TextView noTv;
    private TextView yesTv;
    private String titleStr;
    private String noStr;
    private String yesStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public CustomDialogLogout(Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_logout);
        titleTv = (TextView) findViewById(R.id.dialog_title);
        noTv = (TextView) findViewById(R.id.dialog_no);
        yesTv = (TextView) findViewById(R.id.dialog_yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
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
        if (noStr != null) {
            noTv.setText(noStr);
        }
        if (yesStr != null) {
            yesTv.setText(yesStr);
        }
    }

    public void setTitle(String title) {
        titleStr = title;
        initData();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
        initData();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
        initData();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
