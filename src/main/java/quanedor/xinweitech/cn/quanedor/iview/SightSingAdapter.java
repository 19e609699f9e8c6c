/*
 * Shows one page per Question in a RecyclerView; each page is inflated from pager_item into a
 * SimpleViewHolder. onBindViewHolder parses the question's data, sets the collect state and
 * installs listeners, then asks an ActionCallback to set up the page and its guide view. The
 * adapter itself only changes button selection and status visibility. Playback, recording, paging,
 * collecting and payment are all passed on to the callback, which may be null, in which case
 * clicks change only selection. setData replaces the list, and the constructor fills the two
 * public note maps through CommonUtil.initData.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

public class SightSingAdapter extends RecyclerView.Adapter<SightSingAdapter.SimpleViewHolder> {
    /**
     * Used only as the starting capacity of the empty list; getItemCount still returns 0 until
     * setData supplies questions.
     */
    private static final int DEFAULT_ITEM_COUNT = 100;
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;
    /**
     * setData assigns the caller's list directly, so this adapter and the caller share one list.
     * removeItem removes entries from it.
     */
    List<Question> mQuestions;

    /**
     * Filled together with mNoteRowMap by CommonUtil.initData in the constructor. Neither map is
     * read elsewhere in this adapter.
     */
    public HashMap<String, Double> noteData = new HashMap<String, Double>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<String, Integer>();

    /**
     * itemCount only sizes the starting list. isCollect decides whether the last page may show the
     * guide view.
     */
    public SightSingAdapter(Context context, RecyclerView recyclerView, int itemCount, boolean isCollect) {
        this.mContext = context;
        this.isCollect = isCollect;
        mQuestions = new ArrayList<>(itemCount);
        this.mRecyclerView = recyclerView;

        CommonUtil.initData(mNoteRowMap, noteData);
    }
    /**
     * When true, initGuideView is always called with isLast false, whatever the position.
     */
    boolean isCollect;
    public SightSingAdapter(Context context, RecyclerView recyclerView, boolean isCollect) {
        this(context, recyclerView, DEFAULT_ITEM_COUNT, isCollect);
    }

    public void setData(List<Question> qs) {
        this.mQuestions = qs;
        // Rebinds every visible page, because the adapter cannot tell which items changed.
        this.notifyDataSetChanged();
    }

    /**
     * Only sends the insert notice. The question must already be at this position in mQuestions,
     * since nothing is added here.
     */
    public void addItem(int position) {
        notifyItemInserted(position);

    }

    /**
     * The list changes before the notice so that RecyclerView sees the new size. position must be
     * a valid index, or List.remove throws.
     */
    public void removeItem(int position) {
        mQuestions.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the item view itself. parent is
        // still passed so the layout params are worked out.
        final View view = inflater.inflate(R.layout.pager_item, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        // position is within 0 to getItemCount()-1 as RecyclerView passes it, so this get does not
        // go out of range.
        Question question = mQuestions.get(position);
        final Question tempQuestion = question;
        // Runs on every bind, including rebinds of the same question, and before any callback
        // receives the question.
        question.parseAllDicMap();
        LogUtil.d("--onBindViewHolder position::" + position + 
        	",size::" + mQuestions.size() + ",holder::" + holder);
        // Selected only when isCollect equals 1; any other value shows the button as not
        // collected.
        holder.ibCollect.setSelected(question.isCollect == 1);
        holder.normalLayout.setVisibility(View.VISIBLE);

        // start is the opposite of the current state: an unselected button sends true.
        holder.ibSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("event click::" + holder.ibSpeak.isSelected());
                if (mActionCallback != null) {
                    mActionCallback.recordAction(tempQuestion,
                            !holder.ibSpeak.isSelected(), holder);
                }
            }
        });

        // Returns false, so touches are not consumed and the click listener above still fires
        // after ACTION_UP. touchDown therefore reaches the callback before recordAction. ACTION_UP
        // only logs.
        holder.ibSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mActionCallback != null) {
                            mActionCallback.touchDown(tempQuestion, holder);
                        }
                        LogUtil.d("event touch down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mActionCallback != null) {
                            mActionCallback.touchMove(tempQuestion,
                                    holder);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        LogUtil.d("event touch up");
                        break;
                }
                return false;
            }
        });

        // One listener, chosen by view id, serves all seven buttons. It takes the holder's current
        // position on each click, so it stays right when items move without a rebind.
        ClickLisenter mClickLisenter = new ClickLisenter(position, question, holder);
        holder.ibCollect.setOnClickListener(mClickLisenter);
        holder.ibAnswer.setOnClickListener(mClickLisenter);
        holder.ibRecord.setOnClickListener(mClickLisenter);
        holder.ibNext.setOnClickListener(mClickLisenter);
        holder.ibPreviout.setOnClickListener(mClickLisenter);
        holder.ibStandard.setOnClickListener(mClickLisenter);
        holder.ibPayGo.setOnClickListener(mClickLisenter);
        if (mActionCallback != null) {
            // Runs after all listeners are installed, so the callback can change or replace them
            // for this holder.
            mActionCallback.initPage(tempQuestion, position, holder);
        }
        // isLast is true only on the final page outside collect mode. With 10 questions, position
        // 9 and isCollect false give true; position 9 with isCollect true, or position 8, gives
        // false.
        if (position == mQuestions.size() - 1 && !isCollect) {
            if (mActionCallback != null) {
                mActionCallback.initGuideView(tempQuestion, holder, true);
            }
        } else {
            if (mActionCallback != null) {
                mActionCallback.initGuideView(tempQuestion, holder, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    /**
     * A new instance is made on every bind. It keeps that bind's question and holder, but its
     * position field is overwritten on each click.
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
            // Takes the holder's current adapter position, not the one from bind time, so paging
            // starts from where the page is now.
            position = holder.getAdapterPosition();
            switch (v.getId()) {
                case R.id.ib_collect:
                    // The callback is skipped if the question or callback is null. The event name
                    // goes to CommonUtil in any case.
                    if (question != null && mActionCallback != null) {
                        mActionCallback.collectAction(question, position, holder);
                    }
                    CommonUtil.umengEvent("collect");
                    break;

                case R.id.ib_answer:
                    CommonUtil.umengEvent("answer");
                    // Answer, standard and record act like a radio group: the clicked one becomes
                    // selected, the other two are cleared, and statusLayout is hidden but still
                    // takes its space.
                    holder.ibAnswer.setSelected(true);
                    holder.ibStandard.setSelected(false);
                    holder.ibRecord.setSelected(false);
                    holder.statusLayout.setVisibility(View.INVISIBLE);
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder);
                    }
                    break;

                case R.id.standard_music:
                    CommonUtil.umengEvent("standard");
                    holder.ibStandard.setSelected(true);
                    holder.ibAnswer.setSelected(false);
                    holder.ibRecord.setSelected(false);
                    holder.statusLayout.setVisibility(View.INVISIBLE);
                    if (mActionCallback != null) {
                        mActionCallback.playStandard(question, position, holder);
                    }
                    break;

                case R.id.record:
                    CommonUtil.umengEvent("record");
                    // Acts only when a recording path exists. With a null or empty recordFile,
                    // selection and status stay as they are, though the event name is still sent.
                    if (!TextUtils.isEmpty(question.recordFile)) {
                        holder.ibRecord.setSelected(true);
                        holder.ibStandard.setSelected(false);
                        holder.ibAnswer.setSelected(false);
                        if (mActionCallback != null) {
                            mActionCallback.playRecord(question, position, holder);
                        }
                        holder.statusLayout.setVisibility(View.INVISIBLE);
                    }
                    break;

                case R.id.guide_pay_go:
                    if (mActionCallback != null) {
                        mActionCallback.gotoPay(question, holder);
                    }
                    break;

                case R.id.ib_next:
                    CommonUtil.umengEvent("next");
                    // Asks for the page after the current one. For example, from adapter position
                    // 3, pageAction gets 4.
                    if (mActionCallback != null && position < mQuestions.size()) {
                        mActionCallback.pageAction(question, position + 1, holder);
                    }
                    break;

                case R.id.ib_previout:
                    CommonUtil.umengEvent("previous");
                    // Asks for the page before the current one only when position is above 0. From
                    // position 0 nothing is sent; from position 3, pageAction gets 2.
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.pageAction(question, position - 1, holder);
                    }
                    break;
            }
        }
    }

    /**
     * The constructor fills its fields through ButterKnife.bind. Every annotated id must exist in
     * pager_item with a matching type, or binding throws when the holder is created.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ib_collect)
        protected ImageButton ibCollect;
        @BindView(R.id.singsing_speak)
        ImageButton ibSpeak;
        @BindView(R.id.ib_answer)
        ImageButton ibAnswer;
        @BindView(R.id.standard_music)
        ImageButton ibStandard;
        @BindView(R.id.tv_page_num)
        TextView tvPageNum;
        @BindView(R.id.tv_total_num)
        TextView tv_total_num;
        @BindView(R.id.status_down)
        TextView downStatus;
        @BindView(R.id.record)
        public ImageButton ibRecord;
        @BindView(R.id.note_position_layout)
        RelativeLayout mPositonLayout;
        @BindView(R.id.note_position_txt)
        TextView mPositionTxt;
        @BindView(R.id.root)
        public RelativeLayout rootLayout;

        @BindView(R.id.ib_previout)
        public ImageButton ibPreviout;
        @BindView(R.id.ib_next)
        public ImageButton ibNext;
        @BindView(R.id.result)
        TextView resultTxt;
        @BindView(R.id.normal_layout)
        LinearLayout normalLayout;
        @BindView(R.id.playing_layout)
        RelativeLayout playingLayout;
        @BindView(R.id.voice_anim)
        ImageView mVoiseAnim;

        @BindView(R.id.playing_progressBar)
        ProgressBar progressBar;

        @BindView(R.id.line_layout)
        public RelativeLayout lineLayout;

        @BindView(R.id.bottom_layout)
        public LinearLayout bottomLayout;
        @BindView(R.id.guide_pay_go)
        TextView ibPayGo;
        @BindView(R.id.guide_layout)
        public RelativeLayout guideLayout;
        @BindView(R.id.speak_layout)
        public RelativeLayout speakLayout;

        @BindView(R.id.page_num_layout)
        public LinearLayout mPageNumLayout;
        @BindView(R.id.main_layout)
        public RelativeLayout mainLayout;
        @BindView(R.id.status_layout)
        public RelativeLayout statusLayout;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional; every use in this adapter checks for null first. It is read at event time, so a
     * callback set after binding still gets later clicks.
     */
    ActionCallback mActionCallback;

    public void setActionCallback(ActionCallback callback) {
        mActionCallback = callback;
    }

    /***
     * 每一个item对用一个holder
     *
     */
    public interface ActionCallback {
        /**
         * Called on every bind, with the bind-time position, after the listeners are installed.
         */
        void initPage(Question tempQuestion, int position, SimpleViewHolder holder);

        /**
         * start is !ibSpeak.isSelected() at the moment of the click.
         */
        void recordAction(Question question, boolean start, SimpleViewHolder holder);

        /**
         * Called on each ACTION_DOWN on ibSpeak, before recordAction for the same tap.
         */
        void touchDown(Question question, SimpleViewHolder holder);

        void touchMove(Question question, SimpleViewHolder holder);

        /**
         * position is the holder's adapter position at the moment of the click.
         */
        void collectAction(Question question, int position, SimpleViewHolder holder);

        void playAnswer(Question question, int position, SimpleViewHolder holder);

        void playStandard(Question question, int position, SimpleViewHolder holder);

        void playRecord(Question question, int position, SimpleViewHolder holder);

        void initNoteView(Question question, int position, SimpleViewHolder holder);

        /**
         * isLast follows the rule in onBindViewHolder: last position and not in collect mode.
         */
        void initGuideView(Question question, SimpleViewHolder holder, boolean isLast);

        void gotoPay(Question question, SimpleViewHolder holder);

        /**
         * position is the target page, one above or below the clicked page's adapter position.
         */
        void pageAction(Question question, int position, SimpleViewHolder holder);
    }
}
