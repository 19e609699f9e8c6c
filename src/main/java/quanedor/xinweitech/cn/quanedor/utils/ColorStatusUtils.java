/*
 * Switches a Button or TextView between disabled and enabled looks, setting the enabled flag and
 * drawing background and text colours from app resources through the given Context. The two normal
 * variants do nothing for a null view; the fail and success variants use the view directly, so
 * they need a non-null view.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;

public class ColorStatusUtils {

    public static void nomalColor(Button bt, Context context) {
        if (bt != null) {
            bt.setEnabled(false);
            // Changes only the enabled flag and background and leaves the text colour as it was,
            // unlike failColor, which also sets the text colour.
            bt.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.btn_bg_normal));
        }
    }

    public static void failColor(Button bt, Context context) {
        bt.setEnabled(false);
        bt.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.btn_bg_normal));
        bt.setTextColor(context.getResources().getColor(R.color.click_login));
    }

    public static void successColor(Button bt, Context context) {

        bt.setEnabled(true);
        bt.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.btn_login));
        bt.setTextColor(context.getResources().getColor(R.color.white_color));
    }
    
    /**
     * Works on any TextView, Buttons included, and changes only the enabled flag and text colour,
     * never the background.
     */
    public static void nomalTvColor(TextView bt, Context context) {
        if (bt != null) {
            bt.setEnabled(false);
            bt.setTextColor(context.getResources().getColor(R.color.nomal_change_pwd_font));
        }
    }

    public static void failTvColor(TextView bt, Context context) {
        bt.setEnabled(false);
        bt.setTextColor(context.getResources().getColor(R.color.sp_gray));
    }

    /**
     * The only TextView variant that enables the view; the other two always disable it.
     */
    public static void successTvColor(TextView bt, Context context) {

        bt.setEnabled(true);
        bt.setTextColor(context.getResources().getColor(R.color.text_color_title));
    }
}
