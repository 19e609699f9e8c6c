/*
 * Shows a list of Question items as pages in a RecyclerView, one ear_item layout per question, and
 * forwards each user action on a page to an ActionCallback set from outside. onBindViewHolder
 * parses the question, sets the collect state and attaches one shared click listener per binding.
 * It then asks the callback to fill the page and to show or hide the guide view. ClickLisenter
 * remembers the position, question and holder of its binding and routes each click by view id to
 * the matching callback method. After setData the list is shared with the caller, and addItem
 * expects the caller to have changed that list already.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

public class EarAdapter extends RecyclerView.Adapter<EarAdapter.SimpleViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setData is called; after setData it is the caller's
     * own list, not a copy.
     */
    List<Question> mQuestions;
    private final RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;
    /**
     * May be null; every callback call below is guarded, so page setup and clicks reach no
     * callback until setActionCallback is called.
     */
    ActionCallback mActionCallback;

    /**
     * When true, the guide view is never shown, not even on the last page.
     */
    boolean isCollect;

    public EarAdapter(Context context, RecyclerView recyclerView, boolean isCollect) {
        mContext = context;
        mQuestions = new ArrayList<>();
        this.mRecyclerView = recyclerView;
        this.isCollect = isCollect;
    }

    /**
     * Replaces the whole list and redraws every item; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void setData(List<Question> questions) {
        mQuestions = questions;
        notifyDataSetChanged();
    }

    /**
     * Only notifies; the caller must already have inserted the question at position in the shared
     * list, or the item count and the list will disagree.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }

    /**
     * Removes from the list before notifying so the RecyclerView sees the smaller count; an
     * out-of-range position throws IndexOutOfBoundsException from List.remove.
     */
    public void removeItem(int position) {
        mQuestions.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ear_item, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final Question question = mQuestions.get(position);
        // Parsed on every bind, before the question is handed to the listener and callbacks below.
        question.parseAllDicMap();
        LogUtil.d("--onBindViewHolder position::" + position + ",size::" + mQuestions.size() + ",holder::" + holder);
        // The collect button shows as selected only when isEarCollect equals 1; any other value
        // shows it unselected.
        holder.ibCollect.setSelected(question.isEarCollect == 1);
        // One listener per bind captures this position, question and holder, replacing any
        // listener left on a recycled holder.
        ClickLisenter lisenter = new ClickLisenter(position, question, holder);
        //点击收藏
        holder.ibCollect.setOnClickListener(lisenter);
        //下一页
        holder.ibNext.setOnClickListener(lisenter);
        //上一页
        holder.ibPreviout.setOnClickListener(lisenter);
        //标答
        holder.ibStandard.setOnClickListener(lisenter);

        holder.ibPayGo.setOnClickListener(lisenter);
        holder.centerDesc.setOnClickListener(lisenter);

        holder.playingLayout.setOnClickListener(lisenter);
        // qcsId 1 hides the type icon without giving it a new listener; an INVISIBLE view gets no
        // clicks, so an older listener on a recycled holder cannot fire.
        if (question.qcsId == 1) {
            holder.typeIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setOnClickListener(lisenter);
        }

        // initPage runs after the listeners are set and before the guide decision, so the callback
        // fills the page first.
        if (mActionCallback != null) {
            mActionCallback.initPage(question, position, holder);
        }
        // The guide view is offered only on the last page, outside collect mode, when that page is
        // the guide (qcsId 0); every other page hides it.
        if (position == mQuestions.size() - 1 && !isCollect && question.qcsId == 0) {
            if (mActionCallback != null) {
                mActionCallback.initGuideView(question, holder, true);
            }
        } else {
            // With five questions, positions 0 to 3 always reach this branch, as does position 4
            // when isCollect is true or its qcsId is not 0, so the callback is told to hide the
            // guide.
            if (mActionCallback != null) {
                mActionCallback.initGuideView(question, holder, false);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout;
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.playing_icon)
        public ImageView playIcon;
        @BindView(R.id.playing_type)
        public ImageView typeIcon;

        @BindView(R.id.main_layout)
        public RelativeLayout mainLayout;

        @BindView(R.id.line_layout)
        public RelativeLayout lineLayout;

        @BindView(R.id.tv_page_num)
        public TextView tvPageNum;
        @BindView(R.id.tv_total_num)
        public TextView tv_total_num;
        @BindView(R.id.ib_collect)
        public ImageButton ibCollect;
        @BindView(R.id.standard_music)
        public ImageButton ibStandard;
        @BindView(R.id.root)
        public RelativeLayout rootLayout;
        @BindView(R.id.ib_previout)
        public ImageButton ibPreviout;
        @BindView(R.id.ib_next)
        public ImageButton ibNext;
        @BindView(R.id.bottom_layout)
        public LinearLayout bottomLayout;

        @BindView(R.id.page_num_layout)
        public LinearLayout mPageNumLayout;

        @BindView(R.id.center_desc)
        public TextView centerDesc;

        @BindView(R.id.guide_pay_go)
        public TextView ibPayGo;

        @BindView(R.id.guide_layout)
        public RelativeLayout guideLayout;

        @BindView(R.id.keyboard_layout)
        public RelativeLayout keyboardLayout;

        @BindView(R.id.right_icon)
        public ImageView rightIcon;

        @BindView(R.id.keyboard_title)
        public TextView keyboardTxt;

        @BindView(R.id.keyboard_scroller)
        public CustomScrollView keyboardScroller;


        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner, not static, so it reads the adapter's mActionCallback and mQuestions at click time
     * rather than at bind time.
     */
    class ClickLisenter implements View.OnClickListener {
        int position;
        Question question;
        SimpleViewHolder holder;

        public ClickLisenter(int positon, Question question, SimpleViewHolder holder) {
            this.position = positon;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Routes by the clicked view's id; both the playing layout and the type icon lead to
            // playAnswer, with the clicked view passed along so the callback can tell them apart.
            switch (v.getId()) {
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                case R.id.playing_type:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                case R.id.center_desc:
                    if (mActionCallback != null) {
                        mActionCallback.addNoteView(question, position, holder);
                    }
                    break;
                case R.id.guide_pay_go:
                    if (mActionCallback != null) {
                        mActionCallback.gotoPay(question, holder);
                    }
                    break;
                case R.id.ib_collect:
                    // The collect event below is logged even when question is null or no callback
                    // is set.
                    if (question != null) {
                        if (mActionCallback != null) {
                            mActionCallback.collectAction(question, position, holder);
                        }
                    }
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.standard_music:
                    CommonUtil.umengEvent("standard");
                    // The standard button is marked selected before the callback runs, whatever
                    // the callback then does.
                    holder.ibStandard.setSelected(true);
                    if (mActionCallback != null) {
                        mActionCallback.playStandard(question, position, holder);
                    }
                    break;
                case R.id.ib_previout:
                    CommonUtil.umengEvent("previous");
                    // At position 0 nothing is requested; from position 3 the callback is asked
                    // for page 2. The question passed is the current page's, not the target
                    // page's.
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.pageAction(question, position - 1, holder);
                    }
                    break;
                case R.id.ib_next:
                    CommonUtil.umengEvent("next");
                    // From position 2 the callback is asked for page 3; the bound is checked
                    // against the list size read at click time.
                    if (mActionCallback != null && position < mQuestions.size()) {
                        mActionCallback.pageAction(question, position + 1, holder);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Can be called before or after setData; the field is read on each bind and each click, so a
     * later callback takes effect for later events.
     */
    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * Receives every page event the adapter forwards; all methods return void, so the adapter
     * never learns the outcome.
     */
    public interface ActionCallback {
        public void playAnswer(Question q, int position, SimpleViewHolder holder,View view);

        public void collectAction(Question q, int position, SimpleViewHolder holder);

        public void playStandard(Question q, int position, SimpleViewHolder holder);

        public void pageAction(Question q, int position, SimpleViewHolder holder);

        public void addNoteView(Question q, int position, SimpleViewHolder holder);

        public void gotoPay(Question q, SimpleViewHolder holder);

        public void initPage(Question q, int position, SimpleViewHolder holder);

        public void initGuideView(Question q, SimpleViewHolder holder, boolean isShow);
    }
}
