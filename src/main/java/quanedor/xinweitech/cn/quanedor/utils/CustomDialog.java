/*
 * A one-button dialog that keeps its title, message and button label in fields and copies them
 * into the dialog_custom layout when the dialog first builds its content. Setters must therefore
 * run before the first show(); a later change does not reach the views, and a field left null
 * shows as empty text.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * A message dialog with one button. Title, message and the button label are set before show().
 */
public class CustomDialog extends Dialog {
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
        ((TextView) findViewById(R.id.dialog_title)).setText(titleStr);
        ((TextView) findViewById(R.id.dialog_message)).setText(messageStr);
        TextView yesTv = (TextView) findViewById(R.id.dialog_yes);
        yesTv.setText(yesStr);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only notifies the listener, so the dialog stays open unless the
                // listener dismisses it.
                yesOnclickListener.onYesClick();
            }
        });
    }

    /**
     * Taking a String makes this an overload of Dialog.setTitle(CharSequence), not an override, so
     * the text goes to the layout's own title view.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
