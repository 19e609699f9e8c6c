/*
 * Shows collected questions in a RecyclerView, with one row per Question and one footer row after
 * them. Each bind fills the title from buildTitle and picks the nature and inversion text from the
 * question's fields. It then rebuilds the row's staff through initItemView, which clears old note
 * views and adds one view per note through addNoteView. setData swaps in a new list and total
 * count, and the footer compares its own position with that total to show either a spinner or the
 * collected count. Row taps go to the ActionCallBack given to setActionCallBack.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;

public class CollectNewAdapter extends UltimateViewAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Footer text pieces; the count goes between them, e.g. hasCollectStr + " " + 50 +
     * quesUnitStr.
     */
    public String hasCollectStr = BaseApplication.getResString(R.string.has_collect);
    public String quesUnitStr = BaseApplication.getResString(R.string.ques_unit1);
    /**
     * Pixel size used by addNoteView for every note image and every flat or sharp image.
     */
    int noteWidth = Dp2PxUtils.dp2px(12);
    int noteHeight = Dp2PxUtils.dp2px(16);
    List<Question> mData;
    /**
     * Full number of collected questions, which can be larger than mData.size(); only setData
     * assigns it, so it stays 0 until setData is first called.
     */
    int mTotalCount;
    String natureStr = BaseApplication.getResString(R.string.nature_voice);
    String natureNotStr = BaseApplication.getResString(R.string.nature_voice_not);
    String inverse0Str = BaseApplication.getResString(R.string.inverse_0);
    String inverse1Str = BaseApplication.getResString(R.string.inverse_1);
    String inverse2Str = BaseApplication.getResString(R.string.inverse_2);
    String inverse3Str = BaseApplication.getResString(R.string.inverse_3);
    String M = BaseApplication.getResString(R.string.M);
    String N = BaseApplication.getResString(R.string.N);
    String A = BaseApplication.getResString(R.string.A);
    String D = BaseApplication.getResString(R.string.D);

    String MM = BaseApplication.getResString(R.string.MM);
    String MN = BaseApplication.getResString(R.string.MN);
    String NM = BaseApplication.getResString(R.string.NM);
    String NN = BaseApplication.getResString(R.string.NN);
    String DN = BaseApplication.getResString(R.string.DN);
    String DD = BaseApplication.getResString(R.string.DD);
    /**
     * Maps a question's raw hxxz code to its display string; initMap fills it once, and
     * onBindViewHolder reads it for questions with more than two notes.
     */
    public HashMap<String, String> hxxzMap = new HashMap<String, String>();
    private Context mContext;
    /**
     * Static, so all instances share it: every ItemViewHolder constructor sets it to the line
     * layout's child count as inflated, which lets initLineLayout tell layout children from note
     * views added later.
     */
    static int initCount;
    private ActionCallBack mActionCallBack;
    public CollectNewAdapter(Context context, List<Question> data){
        this.mContext = context;
        this.mData = data;
        // mNoteRowMap and noteData are declared further down, but Java runs all field initializers
        // before the constructor body, so both maps already exist here.
        CommonUtil.initData(mNoteRowMap, noteData);
        initMap();
    }

    public void initMap(){
        hxxzMap.put("M", M);
        hxxzMap.put("N", N);
        hxxzMap.put("A", A);
        hxxzMap.put("D", D);
        hxxzMap.put("MM", MM);
        hxxzMap.put("MN", MN);
        hxxzMap.put("NM", NM);
        hxxzMap.put("NN", NN);
        hxxzMap.put("DN", DN);
        hxxzMap.put("DD", DD);
    }

    /**
     * Replaces the list and total count and redraws every row, including the footer, whose state
     * depends on mTotalCount.
     */
    public void setData(List<Question> data, int totalCount){
        this.mData = data;
        this.mTotalCount = totalCount;
        this.notifyDataSetChanged();
    }
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTxt;
        private TextView natureTxt;
        private TextView inverseTxt;
        private TextView textLpTxt;
        private View itemLpTxt;
        private ImageView sceneIcon;
        View langView;
        private RelativeLayout lineLayout;
        RelativeLayout mainLayout;
        public ItemViewHolder(View view){
            super(view);
            AutoUtils.autoSize(view);
            langView = view;
            lineLayout = (RelativeLayout)view.findViewById(R.id.sightsing_line_layout);
            initCount = lineLayout.getChildCount();
            titleTxt = (TextView)view.findViewById(R.id.collect_item_title);
            natureTxt = (TextView)view.findViewById(R.id.collect_item_nature);
            inverseTxt = (TextView)view.findViewById(R.id.collect_item_inverse);
            textLpTxt =(TextView) view.findViewById(R.id.collect_item_text_sp);
            itemLpTxt = view.findViewById(R.id.collect_item_sp);
            sceneIcon = (ImageView)view.findViewById(R.id.collect_item_scene);

            mainLayout = (RelativeLayout)view.findViewById(R.id.sightsing_main_layout);

        }
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public ItemViewHolder newHeaderHolder(View view) {
        return null;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_ITEM and TYPE_FOOTER.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collect_item, parent, false);
            viewHolder = new ItemViewHolder(view);

        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.foot_item, parent, false);
            viewHolder = new FootHolder(view);

        }
        return viewHolder;
    }

    @Override
    public int getAdapterItemCount() {
        // Adds one slot for the footer, so 20 questions give 21; a null list gives 0 and no
        // footer.
        return mData==null?0:mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position){
        // Only the last position is the footer, and every earlier position is a question row.
        return position == getItemCount() - 1? TYPE_FOOTER:TYPE_ITEM;
    }

    /**
     * Builds text like "<label> - C#/E♭". The label depends on the note count (1 to 4), and each
     * note name gets ♭ for mark "L" or # for mark "H", ignoring case. Names are joined with "/".
     * With five or more notes no label is added, but " - " still is; a null or empty list gives an
     * empty string.
     */
    public String buildTitle(List<NoiseBean> list){
        StringBuffer stringBuffser = new StringBuffer();
        if(list!=null&&list.size()>0){
            int size = list.size();
            switch (size){
                case 1:
                    stringBuffser.append(BaseApplication.getResString(R.string.single));
                    break;
                case 2:
                    stringBuffser.append(BaseApplication.getResString(R.string.degree));
                    break;
                case 3:
                    stringBuffser.append(BaseApplication.getResString(R.string.triad));
                    break;
                case 4:
                    stringBuffser.append(BaseApplication.getResString(R.string.sevent));
                    break;
            }
            stringBuffser.append(" - ");

            for(int i=0;i<size;i++){
                NoiseBean each = list.get(i);
                stringBuffser.append(each.note_name);
                if("L".equalsIgnoreCase(each.mark_id)){
                    stringBuffser.append("♭");
                }else if("H".equalsIgnoreCase(each.mark_id)){
                    stringBuffser.append("#");
                }
                if(i!=size-1){
                    stringBuffser.append("/");
                }
            }


        }
        return stringBuffser.toString();
    }
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // position indexes mData directly, and the footer never reaches this branch because
            // its holder is a FootHolder.
            Question question = mData.get(position);
            question.parseAllDicMap();
            ((ItemViewHolder) viewHolder).titleTxt.setText(buildTitle(question.notes));
            // With two or fewer notes the inversion line is hidden and the nature comes from
            // isZry, where 1 selects natureStr. Otherwise the inversion text comes from hxzw and
            // the nature from the hxxz code.
            if(question.notes.size()<=2) {
                ((ItemViewHolder) viewHolder).textLpTxt.setVisibility(View.GONE);
                ((ItemViewHolder) viewHolder).inverseTxt.setText("");
                if(question.isZry == 1){
                    ((ItemViewHolder) viewHolder).natureTxt.setText(natureStr);
                }else{
                    ((ItemViewHolder) viewHolder).natureTxt.setText(natureNotStr);
                }
            }else{
                ((ItemViewHolder) viewHolder).textLpTxt.setVisibility(View.VISIBLE);

                // Only hxzw values 0 to 3 set text; any other value leaves whatever text the
                // recycled holder already had.
                switch (question.hxzw){
                    case 0:
                        ((ItemViewHolder) viewHolder).inverseTxt.setText(inverse0Str);
                        break;
                    case 1:
                        ((ItemViewHolder) viewHolder).inverseTxt.setText(inverse1Str);
                        break;
                    case 2:
                        ((ItemViewHolder) viewHolder).inverseTxt.setText(inverse2Str);
                        break;
                    case 3:
                        ((ItemViewHolder) viewHolder).inverseTxt.setText(inverse3Str);
                        break;
                }
                ((ItemViewHolder) viewHolder).natureTxt.setText(hxxzMap.get(question.hxxz));
            }
            // Must run on every bind, because recycled holders still carry the note views of the
            // previous question in their line layout.
            initItemView(question,((ItemViewHolder) viewHolder).lineLayout);
            ((ItemViewHolder) viewHolder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mActionCallBack!=null){
                        // Uses the position captured at bind time, not the holder's current
                        // adapter position.
                        mActionCallBack.onItemClick(mData.get(position),position);
                    }
                }
            });
            if(question.scene == CONSTANT.COLLECT_SCENE_SIGHTSING) {
                ((ItemViewHolder) viewHolder).sceneIcon.setVisibility(View.GONE);
            }else{
                ((ItemViewHolder) viewHolder).sceneIcon.setVisibility(View.VISIBLE);
            }
        }else if(viewHolder instanceof FootHolder){
            // The footer sits at index mData.size(), so its position equals the loaded count. With
            // 20 of 50 loaded it shows the spinner; with 50 of 50 it shows the count text with 50.
            if(position < mTotalCount){
                ((FootHolder)viewHolder).desc.setVisibility(View.GONE);
                ((FootHolder)viewHolder).progress.setVisibility(View.VISIBLE);

            }else {
                ((FootHolder)viewHolder).desc.setVisibility(View.VISIBLE);
                ((FootHolder)viewHolder).progress.setVisibility(View.GONE);
                ((FootHolder)viewHolder).desc.setText(hasCollectStr + " " + position + quesUnitStr);
            }
        }
    }


    /**
     * offset (negated) and sigheightHalf, both 2.5 dp, are passed to CommonUtil.buildLpNew for
     * every note's layout params.
     */
    public int offset = -Dp2PxUtils.dp2px(2.5f);
    public int sigheightHalf = Dp2PxUtils.dp2px(2.5f);
    public HashMap<String,Double> noteData = new HashMap<String, Double>();
    /**
     * Maps a key made of octave followed by symbol to the image type for that note; it is filled
     * in the constructor.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Clears earlier note views, then lays the notes out left to right. The first note is centered
     * horizontally, and each later note i is placed right of the view with id i, which addNoteView
     * gave to note i-1.
     */
    public void initItemView(Question question,RelativeLayout lineLayout){
        initLineLayout(lineLayout);
        question.parseAllDicMap();
        for (int i = 0; i < question.notes.size(); i++) {
            NoiseBean noiseBean = question.notes.get(i);
            RelativeLayout.LayoutParams lp = CommonUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
            if (i > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            // Type 5 is the fallback when mNoteRowMap has no entry for this key. The key here is
            // octave then symbol, while buildLpNew gets symbol then octave.
            int type =5;
            if(mNoteRowMap.get(noiseBean.octave+noiseBean.symbol)!=null){
                type =mNoteRowMap.get(noiseBean.octave+noiseBean.symbol);
            }

            addNoteView(noiseBean.mark_id, type, lineLayout, lp, i);
        }
    }
    public void initLineLayout(RelativeLayout lineLayout){
        // Removes only the children added after inflation and keeps the first initCount children.
        if(lineLayout.getChildCount()>initCount){
            lineLayout.removeViews(initCount,lineLayout.getChildCount()-initCount);
        }
    }

    /**
     * Wraps one note in a horizontal LinearLayout with id position + 1, so ids start at 1; note 2
     * gets id 3 and sits right of id 2, which is note 1. Mark "L" adds a flat image (tag 0) before
     * the note and mark "H" adds a sharp image (tag 1). This check is case-sensitive, unlike
     * buildTitle.
     */
    public void addNoteView(String markId, int type, RelativeLayout parent, RelativeLayout.LayoutParams lp, int position) {
        LinearLayout noteLayout = new LinearLayout(mContext);
        noteLayout.setId(position + 1);
        noteLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = CommonUtil.buildNoteImageView(type);
        if (markId.equals("L")) {
            ImageView imageViewL = new ImageView(mContext);
            LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            imageViewL.setTag(0);
            imageViewL.setImageResource(R.drawable.musical_22);
            noteLayout.addView(imageViewL, lLp);
        } else if (markId.equals("H")) {
            ImageView imageViewH = new ImageView(mContext);
            LinearLayout.LayoutParams hLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            imageViewH.setTag(1);
            imageViewH.setImageResource(R.drawable.musical_16);
            noteLayout.addView(imageViewH, hLp);
        }
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);
        noteLayout.addView(imageView, imgLp);
        parent.addView(noteLayout, lp);
    }

    public interface ActionCallBack{
        void onItemClick(Question question, int position);
    }

    public void setActionCallBack(ActionCallBack actionCallBack){
        this.mActionCallBack = actionCallBack ;
    }
}
