/*
 * Shows saved questions in a RecyclerView, followed by a single footer that states how many there
 * are. Each question row gets a title naming its chord or interval and its notes, descriptive
 * texts chosen by note count, and a small staff drawn by adding note image views into a
 * RelativeLayout. Each row holder records in the shared static initCount how many children the
 * staff layout has when inflated. Every bind strips the staff back to that count before adding the
 * question's notes. Taps on a row go to the ActionCallBack set by the host.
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

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;

public class CollectAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	List<Question> mdata;
	/**
	 * This string and the strings declared further down are read when the adapter is built, so
	 * BaseApplication must already hold its context.
	 */
	public String hasCollectStr = BaseApplication.getResString(R.string.has_collect);
	public String quesUnitStr   = BaseApplication.getResString(R.string.ques_unit1);
	private ActionCallBack mActionCallBack;

	private static final int TYPE_ITEM   = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * Children of a row's staff before any note is added; notes past it are removed on rebind.
	 */
	static int initCount;

	public CollectAdapter(Context context, List<Question> data) {
		mContext = context;
		mdata = data;
		// Field initializers run before this constructor body even though both maps are declared
		// further down, so the maps passed here and the strings used by initMap already exist.
		CommonUtil.initData(mNoteRowMap,noteData);
		initMap();
	}

	public void initMap(){
		// Maps each quality code found in Question.hxxz to its localized label.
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

	public void setData(List<Question> data) {
		mdata = data;
		// Rebinds every row, including the footer count.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// getItemViewType only returns these two types, so the null fallback is not reached.
		if (viewType == TYPE_ITEM) {
			View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item, parent, false);
			holder = new ItemViewHolder(inflater);
		} else if (viewType == TYPE_FOOTER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_foot, parent, false);
			holder = new FootViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int position) {
		if (holder instanceof ItemViewHolder) {
			final Question question = mdata.get(position);
			String title = buildTitle(question.notes);
			((ItemViewHolder) holder).titleTxt.setText(title);
			// With one or two notes the separator is hidden, the inversion text is cleared, and
			// the nature label depends only on whether isZry is 1.
			if(question.notes.size()<=2){
				((ItemViewHolder) holder).textLpTxt.setVisibility(View.GONE);
				((ItemViewHolder) holder).inverseTxt.setText("");
				if(question.isZry ==1){
					((ItemViewHolder) holder).natureTxt.setText(natureStr);						
				}else{
					((ItemViewHolder) holder).natureTxt.setText(natureNotStr);
				}
			}else{
				((ItemViewHolder) holder).textLpTxt.setVisibility(View.VISIBLE);
				// With three or more notes, hxzw values 0 to 3 pick the inversion text and any
				// other value sets none; the quality label comes from hxxzMap.
				switch (question.hxzw) {
				case 0:
					((ItemViewHolder) holder).inverseTxt.setText(inverse0Str);
					break;
				case 1:
					((ItemViewHolder) holder).inverseTxt.setText(inverse1Str);
					break;
				case 2:
					((ItemViewHolder) holder).inverseTxt.setText(inverse2Str);
					break;
				case 3:
					((ItemViewHolder) holder).inverseTxt.setText(inverse3Str);
					break;
				default:
					break;
				}
				((ItemViewHolder) holder).natureTxt.setText(hxxzMap.get(question.hxxz));
			}
			// The staff layout may come from a recycled row, so initItemView clears the old notes
			// before drawing this question's notes.
			initItemView(question, ((ItemViewHolder) holder).lineLayout);
			((ItemViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mActionCallBack!=null){
						mActionCallBack.onItemClick(mdata.get(position));
					}
				}
			});
		} else if (holder instanceof FootViewHolder) {
			((FootViewHolder) holder).tv_already_coll.setText(hasCollectStr + " " + position + quesUnitStr);
		}
	}

	public String buildTitle(List<NoiseBean> list) {
		StringBuffer stringBuffser = new StringBuffer();
		// A null or empty list gives an empty title.
		if (list != null && list.size() > 0) {
			int size = list.size();
			// Sizes 1 to 4 get a name prefix; longer lists get only the separator and the notes.
			switch (size) {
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
			default:
				break;
			}

			stringBuffser.append(" - ");
			// Note names are joined with slashes, and each name gets ♭ for mark L or # for mark H
			// in either case. For example, C marked L, then E and G, give the triad label followed
			// by - C♭/E/G.
			for (int i = 0; i < size; i++) {
				NoiseBean each = list.get(i);
				stringBuffser.append(each.note_name);
				if ("L".equalsIgnoreCase(each.mark_id)) {
					stringBuffser.append("♭");
				} else if ("H".equalsIgnoreCase(each.mark_id)) {
					stringBuffser.append("#");
				}

				if (i != size - 1) {
					stringBuffser.append("/");
				}
			}
		}

		return stringBuffser.toString();
	}

	@Override
	public int getItemCount() {
		// Without data there is no footer either; an empty list still gives 1, and that footer
		// shows 0.
		if (mdata == null) return 0;
		int count = mdata.size() + 1;
		Logger.d(count);
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer.
		if (position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	public void initItemView(Question question,RelativeLayout lineLayout){
		// Removes note views left from a previous bind and keeps the layout's own children, which
		// initCount counts.
		initLineLayout(lineLayout, initCount);
		question.parseAllDicMap();
		for (int i = 0; i < question.notes.size(); i++) {
			NoiseBean noiseBean = question.notes.get(i);
			// Position params come from CommonUtil keyed by symbol then octave, while the row-type
			// key below puts octave first.
			RelativeLayout.LayoutParams lp = CommonUtil.buildLpNew(mContext,noiseBean.symbol+noiseBean.octave,offset,sigheightHalf);

			// Each note after the first is placed right of the previous one, whose view id
			// addNoteView set to its index plus one, which equals i; the first note is centered.
			if (i > 0) {
				lp.addRule(RelativeLayout.RIGHT_OF, i);
			} else {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			// Type 5 is used when mNoteRowMap has no entry for the note.
			int type = 5;
			if(mNoteRowMap.get(noiseBean.octave+noiseBean.symbol)!=null){
				type = mNoteRowMap.get(noiseBean.octave+noiseBean.symbol);
			}
			addNoteView(noiseBean.mark_id, type, lineLayout, lp, i);
		}
	}

	public void initLineLayout(RelativeLayout lineLayout,int initChildCount){
		// With initCount 5 and 8 children, the 3 views from index 5 onward are removed.
		if (lineLayout.getChildCount() > initChildCount) {
			lineLayout.removeViews(initChildCount, lineLayout.getChildCount() - initChildCount);
		}
	}

	public void addNoteView(String markId,int type,RelativeLayout parent,RelativeLayout.LayoutParams lp,int position){
		LinearLayout noteLayout = new LinearLayout(mContext);
		// Ids start at 1 because RelativeLayout reads an anchor of 0 as no anchor, which would
		// break the RIGHT_OF rule for the second note.
		noteLayout.setId(position+1);
		noteLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView imageView = CommonUtil.buildNoteImageView(type);
		
		// Only an exact uppercase L or H adds an accidental image left of the note image, tagged 0
		// or 1, whereas buildTitle matches the marks ignoring case.
		if(markId.equals("L")){
			ImageView imageView0 = new ImageView(mContext);
			LinearLayout.LayoutParams flatLp = new  LinearLayout.LayoutParams(noteWidth,noteHeight);
			imageView0.setTag(0);
			imageView0.setImageResource(R.drawable.musical_22);
			noteLayout.addView(imageView0, flatLp);
		}

		else if(markId.equals("H")){
			ImageView imageView0 = new ImageView(mContext);
			LinearLayout.LayoutParams shapeLp = new  LinearLayout.LayoutParams(noteWidth,noteHeight);
			imageView0.setTag(1);
			imageView0.setImageResource(R.drawable.musical_16);
			noteLayout.addView(imageView0, shapeLp);
		}
		// Each image in the group is 12 by 16 dp.
		LinearLayout.LayoutParams imagelp = new LinearLayout.LayoutParams(noteWidth,noteHeight);
		noteLayout.addView(imageView, imagelp);
		parent.addView(noteLayout,lp);
	}

	public interface ActionCallBack{
        /**
         * Receives the question of the tapped row.
         */
        void onItemClick(Question question);
	}
	public void setActionCallBack(ActionCallBack actionCallBack){
		mActionCallBack = actionCallBack;
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout lineLayout;
		private TextView natureTxt;
		private TextView inverseTxt;
		private TextView textLpTxt;
		private TextView titleTxt;
		private View itemLpTxt;
		View langView;
		RelativeLayout mainLayout;

		public ItemViewHolder(View view) {
			super(view);
			AutoUtils.autoSize(view);
			langView = view;
			lineLayout = (RelativeLayout) view.findViewById(R.id.sightsing_line_layout);
			// Every new holder writes this field; each inflation of collect_item gives the same
			// count, and initLineLayout trims back to it.
			initCount = lineLayout.getChildCount();
			titleTxt = (TextView) view.findViewById(R.id.collect_item_title);
			natureTxt = (TextView) view.findViewById(R.id.collect_item_nature);
			inverseTxt = (TextView) view.findViewById(R.id.collect_item_inverse);
			textLpTxt = (TextView) view.findViewById(R.id.collect_item_text_sp);
			itemLpTxt = view.findViewById(R.id.collect_item_sp);
			mainLayout = (RelativeLayout) view.findViewById(R.id.sightsing_main_layout);
		}
	}

	/**
	 * Filled by initMap from the localized strings below.
	 */
	public HashMap<String, String> hxxzMap = new HashMap<String, String>();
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
	
	int  	noteWidth 	  		  = Dp2PxUtils.dp2px(12);
	int  	noteHeight 	  		  = Dp2PxUtils.dp2px(16);
	String natureStr = BaseApplication.getResString(R.string.nature_voice);
	String natureNotStr = BaseApplication.getResString(R.string.nature_voice_not);
	String inverse0Str = BaseApplication.getResString(R.string.inverse_0);
	String inverse1Str = BaseApplication.getResString(R.string.inverse_1);
	String inverse2Str = BaseApplication.getResString(R.string.inverse_2);
	String inverse3Str = BaseApplication.getResString(R.string.inverse_3);
	public HashMap<String,Double> noteData = new HashMap<String,Double>();
	/**
	 * Row type per note key. It is passed with noteData to CommonUtil.initData in the constructor,
	 * and initItemView reads it with a default of 5.
	 */
	public HashMap<String, Integer> mNoteRowMap = new HashMap<String, Integer>();
	/**
	 * Minus and plus 2.5 dp are passed to CommonUtil.buildLpNew for every note.
	 */
	public int offset = - Dp2PxUtils.dp2px(2.5f);
	public int sigheightHalf = Dp2PxUtils.dp2px(2.5f);

	public static class FootViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_already_coll;

		public FootViewHolder(View view) {
			super(view);
			AutoUtils.autoSize(view);
			// Holds only the count text set in onBindViewHolder.
			tv_already_coll=(TextView)view.findViewById(R.id.tv_already_coll);
		}
	}
	
}
