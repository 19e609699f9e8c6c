/*
 * Shows one progress ring per MainProgressEntity, with its image, its name and a finished-percent
 * label. Tapping the first entry's ring opens HomeActivity. Taps on later entries go to the
 * ActionCallBack with the index shifted down by one.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.entity.MainProgressEntity;
import quanedor.xinweitech.cn.quanedor.ui.activity.HomeActivity;
import quanedor.xinweitech.cn.quanedor.ui.view.AroundCircleView;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

public class MainProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<MainProgressEntity> dataList;
    /**
     * Holds the name of every entry after the first, in order, so index k here names entry k+1,
     * which matches the position-1 value sent to the callback.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Prefix for the percent label, e.g. finishStr + 40 + "%".
     */
    String finishStr = BaseApplication.getResString(R.string.has_finished);

    public MainProgressAdapter(List<MainProgressEntity> data,Context mContext){
        this.mContext = mContext;
        this.dataList = data;
        if(data != null && data.size() > 0){
            for (int i = 0; i < data.size(); i++) {
                if(i != 0){
                    list.add(data.get(i).getName());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_progress, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder){
            // The ring fill and the percent text both come from the same entity's progress value.
            int image = dataList.get(position).getImage();
            String name = dataList.get(position).getName();
            int progress = dataList.get(position).getProgress();
            ((ItemViewHolder) holder).centerImage.setProgress(progress);
            ((ItemViewHolder) holder).centerImage.setImageResource(image);
            ((ItemViewHolder) holder).tvname.setText(name);
            ((ItemViewHolder) holder).tvpb.setText(finishStr + progress + "%");
            ((ItemViewHolder) holder).centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 starts HomeActivity and logs the "index_quanedor" event. Other
                    // positions pass position-1, so tapping row 3 reports 2. Without a callback
                    // set, those taps do nothing.
                    if(position == 0){
                        Intent intent = new Intent(mContext,HomeActivity.class);
                        mContext.startActivity(intent);
                        CommonUtil.umengEvent("index_quanedor");
                    }else if(mActionCallBack!=null){
                        mActionCallBack.onItemClick(position-1);
                    }
                }
            });

        }
    }
    /**
     * Read at tap time rather than at bind time, so a callback set after the rows are bound still
     * receives taps.
     */
    private ActionCallBack mActionCallBack;
    public void setActionCallBack(ActionCallBack actionCallBack){
        this.mActionCallBack = actionCallBack ;
    }

    public interface ActionCallBack{
        void onItemClick(int position);
    }
    @Override
    public int getItemCount() {
        // A null list gives no rows; otherwise there is one row per entity, including the first.
        return dataList==null?0:dataList.size();
    }

    /**
     * Holds the views of item_main_progress, which AutoUtils scales on creation.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AroundCircleView centerImage;
        private TextView tvname;
        private TextView tvpb;

        public ItemViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            centerImage = (AroundCircleView) itemView.findViewById(R.id.pb_main);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            tvpb = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }



}
