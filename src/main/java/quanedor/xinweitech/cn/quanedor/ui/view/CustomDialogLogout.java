/*
 * The setters only store strings and listeners in fields. onCreate, which runs when the dialog is
 * first shown, copies them into the layout and wires the two buttons to the listeners. All three
 * setters therefore belong before show(); later calls do not change a dialog that has already been
 * created. Clicks do not dismiss the dialog, so each listener has to do that itself.
 */
package quanedor.xinweitech.cn.quanedor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * A question with a no and a yes button. Title and labels are set before show().
 */
public class CustomDialogLogout extends Dialog {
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
        ((TextView) findViewById(R.id.dialog_title)).setText(titleStr);
        TextView noTv = (TextView) findViewById(R.id.dialog_no);
        TextView yesTv = (TextView) findViewById(R.id.dialog_yes);
        noTv.setText(noStr);
        yesTv.setText(yesStr);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both setNoOnclickListener and setYesOnclickListener must have been called before
                // a click, because the listener here is used without a check.
                noOnclickListener.onNoClick();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesOnclickListener.onYesClick();
            }
        });
    }

    /**
     * An overload taking String. It only stores the text for onCreate and, unlike
     * Dialog.setTitle(CharSequence), does not touch the window title.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
