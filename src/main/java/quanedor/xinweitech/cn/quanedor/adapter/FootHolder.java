/*
 * Holds the footer row's views, scaled by AutoUtils on creation; CollectNewAdapter toggles desc
 * and progress to show either a loading indicator or the final count.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import quanedor.xinweitech.cn.quanedor.R;

public class FootHolder extends RecyclerView.ViewHolder {
    public TextView desc;
    public RelativeLayout progress;
    public RelativeLayout root;

    public FootHolder(View view){
        super(view);
        AutoUtils.autoSize(view);
        desc = (TextView)view.findViewById(R.id.footer_desc);
        progress = (RelativeLayout)view.findViewById(R.id.footer_progressbar_layout);
        root = (RelativeLayout)view.findViewById(R.id.footer_root);
    }
}
