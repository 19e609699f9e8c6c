// Small working replacement of AutoLayout's AutoUtils (not served here): scales a view's sizes from the design width in the manifest meta-data "design_width" to the screen width.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static int sDesignWidth = -1;

    /**
     * Width, height, margins, padding and (for a TextView) text size of this view, written in px
     * of the design, become px of this screen. Without "design_width" the layout is taken as
     * already written for the screen and nothing changes.
     */
    public static void autoSize(View view) {
        Context context = view.getContext();
        int designWidth = getDesignWidth(context);
        if (designWidth <= 0) {
            return;
        }
        float scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins((int) (mlp.leftMargin * scale), (int) (mlp.topMargin * scale),
                        (int) (mlp.rightMargin * scale), (int) (mlp.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    private static int getDesignWidth(Context context) {
        if (sDesignWidth < 0) {
            sDesignWidth = 0;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    sDesignWidth = info.metaData.getInt("design_width");
                }
            } catch (PackageManager.NameNotFoundException e) {
                sDesignWidth = 0;
            }
        }
        return sDesignWidth;
    }
}
