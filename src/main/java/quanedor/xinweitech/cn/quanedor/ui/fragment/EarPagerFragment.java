/*
 * Runs a horizontally paged ear-training quiz in which each page shows one Question with a
 * scrollable piano keyboard and a staff row where tapped or expected notes are drawn. Questions
 * come either from a list handed to add (collection mode) or from QuestionManager through a saved
 * or posted FilterEvent. initViewPager wires an EarAdapter whose callbacks, together with the
 * page-change listener, keep the shared mHolder and mCurrentQuestion that the keyboard, note,
 * paging and playback methods read. Key taps are checked in order against mQuestionNoise, colored,
 * drawn on the staff, and the result is saved locally and sent to the server with a recomputed
 * level. Audio uses one MediaPlayer that walks playList file by file, while playHandler advances
 * the page's progress bar one step per delayed message.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.base.BaseFragment;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.NoiseDao;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.entity.AnswerSaveEntity;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.entity.NoteUnit;
import quanedor.xinweitech.cn.quanedor.entity.SoundUnit;
import quanedor.xinweitech.cn.quanedor.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;
import quanedor.xinweitech.cn.quanedor.event.PlayAnswerEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateCategoryEvent;
import quanedor.xinweitech.cn.quanedor.iview.CustomScrollView;
import quanedor.xinweitech.cn.quanedor.iview.EarAdapter;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.activity.PackageListActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Before init runs, mQcsId, is_collect, and in collection mode questionList and mPosition must be
 * set, because initData branches on them; add sets them directly on the instance before committing
 * the transaction.
 */
public class EarPagerFragment extends BaseFragment {

    /**
     * The pager whose page-change listener sets mHolder, mCurrentQuestion, mFileDir and pageNum
     * for the page that becomes current.
     */
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mRecyclerView;
    protected View mRootView;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    /**
     * Selects how playAnswerAction builds playList: 1 forward notes, 2 reversed notes, 3 question
     * audio only, 4 forward notes then question audio, 5 reversed notes then question audio. Every
     * page change resets it to 1.
     */
    public int mPlayType = 1;
    /**
     * Whether the previous key tap matched; onKeyTap wipes a partial answer before the next
     * comparison when this is false.
     */
    boolean isLastRight = false;

    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public List<NoteUnit> notesList = new ArrayList<>();
    /**
     * mNoteRowMap maps an octave+symbol key to the row type passed to
     * CommonUtil.buildNoteImageView; both maps are filled by CommonUtil.initData in init, and a
     * missing key falls back to type 5.
     */
    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Pages in adapter order: page position p shows questionList.get(p), and pageNum is p + 1.
     */
    public List<Question> questionList = new ArrayList<>();
    /**
     * Expected notes of the current question in the order they must be tapped and played;
     * buildQuestionNoise rebuilds it forward or reversed.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    /**
     * One-based page number; the pager itself is scrolled to pageNum - 1.
     */
    public int pageNum = 1;

    /**
     * Count of static children the staff row starts with; note views are added after them,
     * clearLineLayout removes only what lies beyond, and onKeyTap derives a new note's position
     * from the surplus.
     */
    public int initChildCount = 14;
    int mQcsId;
    /**
     * Empty question appended as the last page by filterAction when no filter is active.
     */
    Question guide = new Question();
    /**
     * Holder per page position, recorded by the initPage and addNoteView adapter callbacks; the
     * page-change listener looks the new page up here, and a position with no entry yields a null
     * mHolder.
     */
    Map<Integer, EarAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    /**
     * Offset and half-height in pixels passed to CommonUtil.buildLpNew for every note layout on
     * the staff.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * Note layouts keyed by the position they were added with; a later note at the same position
     * replaces the entry.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<>();

    /**
     * Key views currently colored as answers; its size is the number of taps in the running
     * attempt, which onKeyTap compares with question.qcsId, and clearKeyBoard restores and empties
     * it.
     */
    List<View> mSelectViews = new ArrayList<>();

    /**
     * Width of each white key; scrollerTo multiplies a keyboard index by it.
     */
    int noteWidth = Dp2PxUtils.dp2px(41);
    /**
     * Black-key size; the negative right margin of half this width centers a black key on the
     * right edge of the white key it aligns to.
     */
    int halfWidth = Dp2PxUtils.dp2px(24);
    int halfHeight = Dp2PxUtils.dp2px(90);
    int halfCount = 0;
    /**
     * Maps a note_name to the view id of its white key so a later black key with the same
     * note_name can align to it.
     */
    Map<String, Integer> noteNameMap = new HashMap<>();

    /**
     * Files for the current playback, played in order from playIndex by initplay's completion
     * chain.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Each PROGRESS_CHANGED adds one to the bar and reposts itself after arg1 milliseconds, so the
     * bar reaches 100 after about 100 × arg1 ms; for example arg1 27 fills it in roughly 2.7 s,
     * then PLAY_FINISH resets the button and the bar.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // PLAY_FINISH is sent with sendEmptyMessage, so arg1 is 0 there and only the
            // PROGRESS_CHANGED branch uses it.
            int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // The bar read and stepped is whichever holder mHolder points at when the
                    // message runs, not the one playback started on.
                    if (mHolder.progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        Message msg1 = new Message();
                        msg1.arg1 = duration;
                        msg1.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        sendMessageDelayed(msg1, duration);
                    }
                    break;
                case PLAY_FINISH:
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }
                    // The reset to zero waits 200 ms on the base class's mHandler so the full bar
                    // stays visible briefly.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                        }
                    }, 200);
                    // The flag follows the bar: it turns false when the bar completes, independent
                    // of the player state.
                    mIsStartPlay = false;
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Single player shared by all playback methods; created lazily when null and released and set
     * back to null by stopPlayer.
     */
    MediaPlayer mPlayer;
    /**
     * When true, every play method first removes pending playHandler messages and stops the player
     * before starting anew.
     */
    boolean mIsStartPlay = false;
    boolean is_collect;
    String mCategory;
    static final int REPEAT_COUNT = 2;
    /**
     * Zero-based index of the question to open first in collection mode.
     */
    public int mPosition;
    public boolean isSelected;
    public boolean isStartRecord;
    int mCurrentPosition;
    Question mCurrentQuestion;
    /**
     * Attachment directory of the current question, taken from AttachManager on each page change
     * and used as the prefix of every question audio path; it keeps its previous value when no
     * Attach row is found.
     */
    String mFileDir;
    EarAdapter.SimpleViewHolder mHolder;
    /**
     * Keyboard entries from NoiseDao in keyboard order; an entry's list index is used as the child
     * index inside keyboardLayout and index + 1 as its view id.
     */
    List<NoiseBean> mKeyNoiseList;

    /**
     * Adds a collection-mode fragment: the fields are assigned on the new instance between ft.add
     * and ft.commit, and isCollect(true) makes initData open questionList at position instead of
     * querying a filter.
     */
    public static void add(int containerViewId, int qcsId, String category, int position, List<Question> list, FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarPagerFragment.class.getName());
        ft.add(containerViewId, fragment, EarPagerFragment.class.getName());
        ((EarPagerFragment) fragment).setQcsId(qcsId);
        ((EarPagerFragment) fragment).mCategory = category;
        ((EarPagerFragment) fragment).isCollect(true);
        ((EarPagerFragment) fragment).questionList = list;
        ((EarPagerFragment) fragment).mPosition = position;
        ft.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread, which receives FilterEvent and PlayAnswerEvent posts;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.ear_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {
        // With neither network nor wifi reported open, only the no-network view is shown and no
        // data or adapter is loaded.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        }else {
            // Fills the note row map before any note can be drawn.
            CommonUtil.initData(mNoteRowMap, noteData);
            initData();
        }
    }

    public void initData() {
        // Loaded first because fillKeyboard, getIndexById and initNoteView all read it.
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        if (is_collect) {
            // Converts the zero-based mPosition: mPosition 3 with 10 questions gives pageNum 4 and
            // a scroll to index 3; an out-of-range value leaves pageNum unchanged.
            int currentPosition = mPosition + 1;
            if (currentPosition > 0 && currentPosition <= questionList.size()) {
                pageNum = currentPosition;
            }
            initViewPager();
            mRecyclerView.scrollToPosition(pageNum - 1);
        } else {
            filterAction(getFilter());
        }
    }

    /**
     * The empty view and the pager are shown alternately; the empty view is made INVISIBLE rather
     * than GONE when the pager shows.
     */
    public void initEmptyView(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the current question's notes into mQuestionNoise, reversed when isInverse is true;
     * notes A, B, C become C, B, A. Requires mCurrentQuestion to be set.
     */
    public void buildQuestionNoise(boolean isInverse) {
        mQuestionNoise.clear();
        if (isInverse) {
            int size = mCurrentQuestion.notes.size();
            for (int i = size - 1; i >= 0; i--) {
                mQuestionNoise.add(mCurrentQuestion.notes.get(i));
            }
        } else {
            mQuestionNoise.addAll(mCurrentQuestion.notes);
        }
    }

    /**
     * Draws every expected note on the staff as a correct note and highlights the matching keys,
     * starting from a cleared staff and keyboard; an empty mQuestionNoise is first filled in
     * forward order.
     */
    public void initNoteView() {
        clearLineLayout();
        clearKeyBoard();
        if (mQuestionNoise.size() == 0) {
            mQuestionNoise.addAll(mCurrentQuestion.notes);
        }
        for (int i = 0; i < mQuestionNoise.size(); i++) {
            NoiseBean noiseBean = mQuestionNoise.get(i);
            int index = getIndexById(noiseBean);
            // Only the first note scrolls the keyboard, so it starts at that note's key.
            if (i == 0) {
                if (index == -1) {
                    BaseApplication.showToast("invalid note");
                } else {
                    scrollerTo(index);
                }
            }
            // Note layouts get id i + 1 in addNoteView, so RIGHT_OF i puts note i beside note i -
            // 1; for i = 2 the anchor id 2 is the second note.
            RelativeLayout.LayoutParams noteLp = CommonUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
            if (i > 0) {
                noteLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                noteLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int type = 5;
            // The row map is keyed octave then symbol, while buildLpNew above receives symbol then
            // octave.
            if (mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null) {
                type = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol);
            }
            addNoteView(noiseBean.mark_id, type, mHolder.lineLayout, noteLp, i, true);
            if (index == -1) {
                BaseApplication.showToast("invalid key note");
            } else {
                // The drawable follows the expected note's mark_id; the child at index is assumed
                // to be the key built for that same list entry.
                if (noiseBean.mark_id.equals("M")) {
                    mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_black_right);
                }
                // Adding the highlighted key lets clearKeyBoard restore it and makes onKeyTap
                // count it as a tap already made.
                mSelectViews.add(mHolder.keyboardLayout.getChildAt(index));
            }
        }
    }

    /**
     * Scrolls so the key at the given list index starts at the left edge, measuring in white-key
     * widths: index 5 gives 5 × noteWidth, and index 30 gives (30 - 28) × noteWidth because
     * indexes from 28 are shifted back by 28.
     */
    public void scrollerTo(int index) {
        int srcScrollX = mHolder.keyboardScroller.getScrollX();
        int scrollX = index >= 28 ? (index - 28) * noteWidth : index * noteWidth;
        mHolder.keyboardScroller.smoothScrollTo(scrollX, 0);
        LogUtil.d("--srcScrollX::" + srcScrollX + ",scrollX:" + scrollX + ",finalScrollX::" + mHolder.keyboardScroller.getScrollX());
    }

    /**
     * Returns the keyboard list index of a note, or -1 when none matches. For mark_id "L" it
     * converts octave+symbol with CommonUtil.getHNote and looks for an "H" entry whose
     * octave+symbol+"#" equals it; any other mark matches the entry with the same id.
     */
    public int getIndexById(NoiseBean bean) {
        int index = -1;
        String note = CommonUtil.getHNote(bean.octave + bean.symbol, true);
        for (int i = 0; i < mKeyNoiseList.size(); i++) {
            NoiseBean each = mKeyNoiseList.get(i);
            if (bean.mark_id.equals("L")) {
                String noteEach = each.octave + each.symbol + "#";
                if (noteEach.equals(note)) {
                    if ("H".equals(each.mark_id)) {
                        index = i;
                        break;
                    }
                }
            } else {
                if (each.id == bean.getId()) {
                    index = i;
                    break;
                }
            }
        }
        LogUtil.d("*****" + index);
        return index;
    }

    /**
     * Rebuilds the keyboard for one page: each "M" entry becomes a labeled white key and each "H"
     * entry a black key, all given id index + 1 and a click listener that calls onKeyTap. Child
     * indexes match list indexes only while every entry is "M" or "H", since other marks add no
     * view.
     */
    public void fillKeyboard(final Question question, RelativeLayout layout, EarAdapter.SimpleViewHolder holder) {
        layout.removeAllViews();
        if (mKeyNoiseList != null && mKeyNoiseList.size() > 0) {
            int size = mKeyNoiseList.size();
            for (int i = 0; i < size; i++) {
                final NoiseBean each = mKeyNoiseList.get(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (each.mark_id.equals("M")) {
                    TextView note = new TextView(BaseApplication.mContext);
                    lp.width = noteWidth;
                    lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    // The first white key carries no horizontal rule and stays at the left edge;
                    // others go right of id i, the view built for the previous entry.
                    if (i != 0) {
                        lp.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    note.setId(i + 1);
                    note.setBackgroundResource(R.drawable.keys_white);
                    note.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    note.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    note.setTextSize(12);
                    // The mark_id tag is what onKeyTap and clearKeyBoard test to choose white or
                    // black drawables.
                    note.setTag(each.mark_id);
                    note.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));
                    // In English the note_name is shown; otherwise the label comes from the
                    // octave, for symbol C: octave 2 gives "C", 3 "c", 4 "c" with a superscript 1,
                    // 5 with a superscript 2, and any other octave leaves it empty.
                    if ("en".equals(BaseApplication.getInstance().currentLang)) {
                        note.setText(each.note_name);
                    } else {
                        switch (each.octave) {
                            case 2:
                                note.setText(each.symbol);
                                break;
                            case 3:
                                note.setText(each.symbol.toLowerCase());
                                break;
                            case 4:
                                note.setText(superscriptSecondChar(each.symbol.toLowerCase() + "1"));
                                break;
                            case 5:
                                note.setText(superscriptSecondChar(each.symbol.toLowerCase() + "2"));
                                break;
                        }
                    }

                    note.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKeyTap(question, each, v);
                        }
                    });
                    // Recorded before any black key needs it, so each "H" entry requires an
                    // earlier "M" entry with the same note_name.
                    noteNameMap.put(each.note_name, note.getId());
                    layout.addView(note, lp);
                } else if (each.mark_id.equals("H")) {
                    ImageView half = new ImageView(BaseApplication.mContext);
                    half.setBackgroundResource(R.drawable.keys_black);
                    half.setId(i + 1);
                    half.setTag(each.mark_id);

                    lp.width = halfWidth;
                    lp.height = halfHeight;
                    // Aligns the black key's right edge with its white key and, with the negative
                    // right margin, shifts it half its width past that edge.
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, noteNameMap.get(each.note_name));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.rightMargin = -halfWidth / 2;
                    half.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKeyTap(question, each, v);
                        }
                    });
                    layout.addView(half, lp);
                }
            }
        }

        // Restores the keyboard scroll recorded by the scroller listener 100 ms later, after the
        // rebuilt keys are laid out; a stored 0 is not re-applied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollX > 0) {
                    mHolder.keyboardScroller.scrollTo(mScrollX, 0);
                }
            }
        }, 100);

    }

    int mScrollX;

    /**
     * Scores one tap. The colored-key count is compared with question.qcsId: with expected C, E, G
     * and qcsId 3, tapping C, E, G adds each in turn and the third saves a right answer. A wrong
     * tap clears everything, colors only that key and saves a wrong answer; the next tap then
     * restarts from the first note. mQuestionNoise must hold at least qcsId notes.
     */
    public void onKeyTap(final Question question, NoiseBean tapKey, View v) {
        int size = mSelectViews.size();
        boolean isRight = false;
        if (mSelectViews.size() > 0 && mSelectViews.size() < question.qcsId) {
            // After a wrong tap the earlier attempt is wiped and size 0 makes the comparison use
            // the first expected note again.
            if (!isLastRight) {
                clearLineLayout();
                clearKeyBoard();
                size = 0;
            }
            // A key already counted in this attempt is ignored, so the same key cannot advance the
            // sequence twice.
            if (mSelectViews.contains(v)) {
                return;
            }
            // size is the number of correct taps so far, so it indexes the next expected note.
            if (checkNote(tapKey, mQuestionNoise.get(size))) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                isLastRight = true;
                if (mSelectViews.size() == question.qcsId) {
                    answerSave(question, 1);/**答题接口*/
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                }
            } else {
                clearLineLayout();
                clearKeyBoard();
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_wrong);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_wrong);
                }
                mSelectViews.add(v);
                isLastRight = false;
                mHolder.rightIcon.setVisibility(View.GONE);
                answerSave(question, 0);/**答题接口*/
            }

        } else {

            // No taps yet, or a completed attempt: a completed one is cleared so this tap starts a
            // new attempt against the first note.
            if (mSelectViews.size() == question.qcsId) {
                clearLineLayout();
                clearKeyBoard();
            }
            if (checkNote(tapKey, mQuestionNoise.get(0))) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                isLastRight = true;
                if (mSelectViews.size() == question.qcsId) {
                    answerSave(question, 1);/**答题接口*/
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_wrong);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_wrong);
                }
                mSelectViews.add(v);
                isLastRight = false;
                answerSave(question, 0);/**答题接口*/
                mHolder.rightIcon.setVisibility(View.GONE);
            }
        }
        // Draws the tapped note after the previous ones: with 16 staff children, position is 2,
        // the note goes right of id 2 and gets id 3; with only the static 14 it takes position 0.
        RelativeLayout.LayoutParams noteLp = CommonUtil.buildLpNew(mContext, tapKey.symbol + tapKey.octave, offset, sigheightHalf);
        noteLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int type = 5;
        if (mNoteRowMap.get(tapKey.octave + tapKey.symbol) != null) {
            type = mNoteRowMap.get(tapKey.octave + tapKey.symbol);
        }
        int childCount = mHolder.lineLayout.getChildCount();
        int position = 0;
        if (childCount > initChildCount) {
            position = childCount - initChildCount;
            noteLp.addRule(RelativeLayout.RIGHT_OF, position);
        }
        addNoteView(tapKey.mark_id, type, mHolder.lineLayout, noteLp, position, isRight);
        // The key's sound plays for right and wrong taps alike.
        playKeyBoard(tapKey);
    }

    /**
     * Marks only the character at index 1 as superscript, so "c1" shows its "1" raised; the string
     * needs at least two characters.
     */
    public SpannableString superscriptSecondChar(String str) {
        SpannableString spannableString = new SpannableString(str);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        spannableString.setSpan(superscriptSpan, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Compares two notes as octave+symbol strings: an "H" note gets "#" appended and an "L"
     * question note is converted with CommonUtil.getHNote. A key at octave 4, symbol C, mark "H"
     * gives "4C#" and matches an "H" question with the same octave and symbol.
     */
    public boolean checkNote(NoiseBean key, NoiseBean question) {
        String questionNote = question.octave + question.symbol;
        if (question.mark_id.equals("L")) {
            questionNote = CommonUtil.getHNote(questionNote, true);
        } else if (question.mark_id.equals("H")) {
            questionNote = questionNote + "#";
        }
        String keyNote = key.octave + key.symbol;
        if (key.mark_id.equals("H")) {
            keyNote = keyNote + "#";
        }
        return keyNote.equals(questionNote);
    }

    /**
     * Builds one staff note as a horizontal layout with id position + 1: an "L" or "H" mark first
     * adds its sign image tagged 0 or 1, blue when right and red when wrong, then the note image
     * from CommonUtil overlaps it by a negative 3 dp margin.
     */
    public void addNoteView(String markId, int type, RelativeLayout parent, RelativeLayout.LayoutParams noteLp, int position, boolean isRight) {
        LinearLayout noteLayout = new LinearLayout(mContext);
        noteLayout.setId(position + 1);
        noteLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = CommonUtil.buildNoteImageView(type, isRight);

        if (markId.equals("L")) {
            ImageView imageViewL = new ImageView(mContext);
            imageViewL.setTag(0);
            if (isRight) {
                imageViewL.setImageResource(R.drawable.musical_22_bule);
            } else {
                imageViewL.setImageResource(R.drawable.musical_22_red);
            }
            noteLayout.addView(imageViewL);
        } else if (markId.equals("H")) {
            ImageView imageViewH = new ImageView(mContext);
            imageViewH.setTag(1);
            if (isRight) {
                imageViewH.setImageResource(R.drawable.musical_16_bule);
            } else {
                imageViewH.setImageResource(R.drawable.musical_16_red);
            }
            noteLayout.addView(imageViewH);
        }
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLp.leftMargin = Dp2PxUtils.dp2px(-3);
        noteLayout.addView(imageView, imgLp);
        parent.addView(noteLayout, noteLp);
        noteLayoutMap.put(position, noteLayout);
    }


    /**
     * Reloads the pages for this fragment's qcsId and filter, appending the guide page when no
     * filter is set. A saved position of 5 with 8 pages opens page 5 at index 4; a saved 0 or one
     * past the list size opens page 1.
     */
    public void filterAction(FilterEvent event) {
        questionList = QuestionManager.getInstance().getEarQuestionsFilter(mQcsId, event);
        if (questionList != null && questionList.size() != 0) {
            if (!event.hasFilter()) {
                questionList.add(guide);
            }
            pageNum = 1;
            int currentPosition = getSavePositon();
            if (currentPosition > 0 && currentPosition <= questionList.size()) {
                pageNum = currentPosition;
            }
            initEmptyView(false);
            initViewPager();
            mRecyclerView.scrollToPosition(pageNum - 1);
        } else {
            initEmptyView(true);
            pageNum = 1;
        }
    }

    /**
     * A guide page hides the keyboard and its label and disables collect and standard play;
     * previous and next are left as they are because isEmpty is false.
     */
    public void setGuideView(boolean isGuide) {
        mHolder.guideLayout.setVisibility(isGuide ? View.VISIBLE : View.INVISIBLE);
        mHolder.keyboardTxt.setVisibility(isGuide ? View.GONE : View.VISIBLE);
        mHolder.keyboardScroller.setVisibility(isGuide ? View.GONE : View.VISIBLE);
        disableView(isGuide, false);
    }

    /**
     * Collect and standard buttons are switched with images matching their state; isEmpty extends
     * the change to previous and next.
     */
    public void disableView(boolean disable, boolean isEmpty) {
        if (disable) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (isEmpty) {
                mHolder.ibNext.setEnabled(false);
                mHolder.ibPreviout.setEnabled(false);
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
                mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            }
            mHolder.ibCollect.setImageResource(R.drawable.btn_ft_collect_disabled);
            mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
        } else {
            mHolder.ibCollect.setEnabled(true);
            mHolder.ibStandard.setEnabled(true);
            if (isEmpty) {
                mHolder.ibNext.setEnabled(true);
                mHolder.ibPreviout.setEnabled(true);
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
                mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            }
            mHolder.ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            mHolder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
        }
    }


    public FilterEvent getFilter() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        // Without a category or saved filter text, a new FilterEvent is used. Otherwise the stored
        // JSON is parsed, and used only when it was saved for this fragment's tab.
        if (category == null || TextUtils.isEmpty(category.filterEarStr)) {
            return new FilterEvent();
        }
        Gson gson = new Gson();
        FilterEvent event = gson.fromJson(category.filterEarStr, FilterEvent.class);
        // event.position is zero-based and mQcsId one-based, so position 1 is accepted only by the
        // fragment with qcsId 2.
        return event.position + 1 == mQcsId ? event : new FilterEvent();
    }


    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Sets collection mode, which initData, the page-change listener, the adapter and collectOpt
     * all branch on.
     */
    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * EventBus delivers posts of any type here on the main thread; both handled events are matched
     * by position + 1, a filter against mQcsId and a play request against the current question's
     * qcsId.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof FilterEvent) {
            FilterEvent event = (FilterEvent) obj;
            if (event.position + 1 == mQcsId) {
                filterAction(event);
            }
        } else if (obj instanceof PlayAnswerEvent) {
            PlayAnswerEvent event = (PlayAnswerEvent) obj;
            if (mCurrentQuestion != null && mCurrentQuestion.qcsId == event.position + 1) {
                playAnswerAction(mCurrentQuestion);
            }
        }
    }

    /**
     * Creates a new horizontal layout manager and EarAdapter over questionList each time it is
     * called, then installs the scroll, page-change and layout listeners and the adapter callbacks
     * that feed mHolder and mCurrentQuestion.
     */
    protected void initViewPager() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        final EarAdapter adapter = new EarAdapter(getActivity(), mRecyclerView, is_collect);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(questionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount();

                int width = mRecyclerView.getChildAt(0).getWidth();
                // Half the space left beside the centered page; a 1080 px pager showing a 1000 px
                // page gives 40 px.
                int padding = (mRecyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            // Fraction of a child's width already moved past the left padding; a
                            // child at left -460 with width 1000 and padding 40 gives 0.5.
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0);
                        v.setScaleX(1 - rate * 0);
                    } else {
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(1 + rate * 0);
                        v.setScaleX(1 + rate * 0);
                    }
                }
            }
        });
        // A later call (a new filter) replaces the listener of the earlier one.
        mRecyclerView.clearOnPageChangedListeners();
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
                // Everything below works on this page's holder, recorded earlier by the initPage
                // or addNoteView callback.
                mHolder = mHolderMap.get(newPosition);
                mCurrentQuestion = questionList.get(newPosition);
                clearKeyBoard();

                Attach mAttach = AttachManager.getInstance().queryById(mCurrentQuestion.attachId);
                if (mAttach != null) {
                    mFileDir = mAttach.fileDir;
                }
                // Stores the one-based page number so filterAction can reopen it through
                // getSavePositon.
                pageNum = newPosition + 1;
                savePosition(pageNum);
                mPlayType = 1;
                buildQuestionNoise(false);
                // The answer plays automatically on every page change in collection mode, and
                // otherwise only when BaseApplication.mSelectEarPage + 1 equals the question's
                // qcsId.
                if (is_collect) {
                    playAnswerAction(mCurrentQuestion);
                } else if (BaseApplication.mSelectEarPage + 1 == mCurrentQuestion.qcsId) {
                    playAnswerAction(mCurrentQuestion);
                }
                // The staff is cleared and the keyboard rebuilt for this question before the page
                // label and the right icon are set.
                clearLineLayout();
                fillKeyboard(mCurrentQuestion, mHolder.keyboardLayout, mHolder);
                changePage();
                if (mCurrentQuestion.isEarRight == 1) {
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rightIcon.setVisibility(View.GONE);
                }
                // Each page's keyboard scroller reports into the shared mScrollX, which
                // fillKeyboard restores on the next rebuild.
                mHolder.keyboardScroller.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldx, int oldy) {
                        LogUtil.d("onScrollChanged" + x + ",oldX:" + oldx + ",y" + y);
                        mScrollX = x;
                    }
                });
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Resets the neighbouring pages to full scale after layout: with fewer than three
                // children the second child is used on page 0 and the first otherwise; with three,
                // the first and third.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1.0f);
                            v1.setScaleX(1.0f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1.0f);
                            v1.setScaleX(1.0f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1.0f);
                        v0.setScaleX(1.0f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1.0f);
                        v2.setScaleX(1.0f);
                    }
                }
            }
        });

        // Each callback first stores the given holder, and most also the question, in mHolder and
        // mCurrentQuestion, so the method it calls acts on that page.
        adapter.setActionCallback(new EarAdapter.ActionCallback() {
            @Override
            public void playStandard(Question question, int position, EarAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                playStandardAction();
            }

            @Override
            public void playAnswer(Question question, int position, EarAdapter.SimpleViewHolder holder, View view) {
                mHolder = holder;
                // The view's tag must hold the current play type as a numeric string. A positive
                // tag advances mPlayType as tag + 1 and stores it back, while a current mPlayType
                // of 5 wraps to 1; for example tag "3" gives type 4 and the fourth image.
                int type = Integer.parseInt((String) view.getTag());
                if (type > 0) {
                    if (mPlayType == 5) {
                        view.setTag(String.valueOf(1));
                        mPlayType = 1;
                    } else {
                        mPlayType = type + 1;
                        view.setTag(String.valueOf(type + 1));
                    }
                    if (view instanceof ImageView) {
                        switch (mPlayType) {
                            case 1:
                                ((ImageView) view).setImageResource(R.drawable.play_type_01);
                                break;
                            case 2:
                                ((ImageView) view).setImageResource(R.drawable.play_type_02);
                                break;
                            case 3:
                                ((ImageView) view).setImageResource(R.drawable.play_type_03);
                                break;
                            case 4:
                                ((ImageView) view).setImageResource(R.drawable.play_type_04);
                                break;
                            case 5:
                                ((ImageView) view).setImageResource(R.drawable.play_type_05);
                                break;
                        }
                    }
                }

                mCurrentQuestion = question;
                playAnswerAction(question);
            }

            @Override
            public void pageAction(Question question, int position, EarAdapter.SimpleViewHolder holder) {
                mCurrentQuestion = question;
                mHolder = holder;
                // Only scrolls; the page-change listener then updates the page state and saves the
                // position.
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(pageNum - 1);
            }

            @Override
            public void collectAction(Question question, int position, EarAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                collectOpt(question);
            }

            @Override
            public void initPage(Question question, int position, EarAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                mHolderMap.put(position, holder);
            }

            @Override
            public void initGuideView(Question question, EarAdapter.SimpleViewHolder holder, boolean isGuide) {
                mHolder = holder;
                mCurrentQuestion = question;
                setGuideView(isGuide);
            }

            @Override
            public void addNoteView(Question question, int position, EarAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                // Records the holder and draws the expected notes with the keys they need.
                mHolderMap.put(position, holder);
                initNoteView();
            }

            @Override
            public void gotoPay(Question question, EarAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                ((BaseActivity) getActivity()).enterActivity(PackageListActivity.class);
            }
        });
    }

    /**
     * Updates the page number, the total and the arrow images: a single page disables both arrows,
     * the last of several pages disables next, and page 1 disables previous. Only images change
     * here, not the enabled state.
     */
    public void changePage() {
        int pageSize = questionList.size();
        mHolder.tvPageNum.setText(pageNum + "");
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (pageSize <= 1) {
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            } else {
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
            }
        } else if (pageNum == pageSize) {
            mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
        } else {
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
        }
        mHolder.tv_total_num.setText(BaseApplication.getResString(R.string.separate) + pageSize);
    }

    /**
     * Removes only the note views beyond the static children; with 18 children, 4 views are
     * removed starting at index 14.
     */
    public void clearLineLayout() {
        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            mHolder.lineLayout.removeViews(initChildCount, mHolder.lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * Restores every colored key from its tag, any tag other than "M" getting the black drawable,
     * and empties the list so the next tap count starts at zero.
     */
    public void clearKeyBoard() {
        int size = mSelectViews.size();
        for (int i = 0; i < size; i++) {
            if ("M".equals(mSelectViews.get(i).getTag())) {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }
        mSelectViews.clear();
    }

    /**
     * Toggles the favourite flag on the server: a question with isEarCollect 1 is sent status 0
     * and any other value status 1. The progress dialog shown first is hidden in both onNext and
     * onError.
     */
    public void collectOpt(final Question question) {
        showProgressDialog();
        int collectStatus;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
        hashMap.put("attachId", String.valueOf(question.attachId));
        hashMap.put("msqId", String.valueOf(question.msqId));
        hashMap.put("scene", String.valueOf(CONSTANT.COLLECT_SCENE_EAR));
        if (question.isEarCollect == 1) {
            collectStatus = 0;
        } else {
            collectStatus = 1;
        }
        hashMap.put("status", String.valueOf(collectStatus));
        // Effectively final copy for the response callback, which writes it into the question only
        // when the server returns err 0.
        final int status = collectStatus;
        String Json = JsonUtil.encode(hashMap);
        BaseApplication.getService().collectOpt("mobile.user.qu.status.opt", Json, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        hideProgressDialog();
                        int err = baseEntity.getErr();
                        if (err == 0) {
                            // The new flag is saved before the UI update, so the toast and the
                            // collect button reflect the stored state.
                            question.isEarCollect = status;
                            QuestionManager.getInstance().update(question);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (question.isEarCollect == 1) {
                                        BaseApplication.showToast(R.string.collect_success);
                                        ++BaseApplication.collectCount;
                                    } else {
                                        BaseApplication.showToast(R.string.collect_cancel_success);
                                        --BaseApplication.collectCount;
                                    }
                                    // In collection mode a CollectDeleteEvent carrying this
                                    // fragment's qcsId is posted after every successful toggle.
                                    if (is_collect) {
                                        EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                                    }
                                    mHolder.ibCollect.setSelected(question.isEarCollect == 1 ? true : false);
                                }
                            });
                        } else {
                            // Any non-zero error goes to forceLogout with the server's message;
                            // the question keeps its old flag.
                            forceLogout(err, baseEntity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Stores the result on the current question, recomputes and reports the level, then sends the
     * answer. The server field is inverted: isRight 1 is sent as "0" and 0 as "1".
     */
    public void answerSave(final Question question, final int isRight) {
        mCurrentQuestion.isEarRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);
        // Computed after the update above so the level already counts this answer.
        final float level = QuestionManager.getInstance().buildEarLevel();
        syncReport(level);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
        hashMap.put("isRight", String.valueOf(isRight == 1 ? 0 : 1));
        hashMap.put("msqId", String.valueOf(question.msqId));
        hashMap.put("scene", String.valueOf(1));
        String Json = JsonUtil.encode(hashMap);
        BaseApplication.getService().answerSave("mobile.user.answer.lg.save", Json, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<AnswerSaveEntity>() {
                    @Override
                    public void onNext(AnswerSaveEntity baseEntity) {
                        int err = baseEntity.getErr();
                        if (err == 0) {
                            // The server's uaqId is kept on the question, and UpdateCategoryEvent
                            // tells listeners the stored data changed.
                            question.uaqId = baseEntity.data.uaqId;
                            QuestionManager.getInstance().update(question);
                            LogUtil.d("report sync answer save");
                            EventBus.getDefault().post(new UpdateCategoryEvent());
                        } else {
                            forceLogout(err, baseEntity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Writes the level into the ear category, creating the row with qcsId CATEGORY_EAR when none
     * exists, then reports it; the server reply is only logged.
     */
    public void syncReport(final float level) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        if (category == null) {
            category = new Category();
            category.qcsId = CONSTANT.CATEGORY_EAR;
        }
        category.level = level;
        CategoryManager.getInstance().insertOrUpdate(category);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
        hashMap.put("qcsId", String.valueOf(CONSTANT.CATEGORY_EAR));
        hashMap.put("level", String.valueOf(level));
        String Json = JsonUtil.encode(hashMap);
        BaseApplication.getService().reportSync("mobile.user.report.sync", Json, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtil.d("report sync success::" + level);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    /**
     * Unregisters from EventBus, drops pending progress messages and releases the player so no
     * handler step or callback runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        playHandler.removeCallbacksAndMessages(null);
        stopPlayer();
    }

    /**
     * Stops any running playback, rebuilds playList for mPlayType and starts it. Each note counts
     * 700 ms and the question audio 2000 ms: type 4 with three notes sums 4100 ms, giving 41 ms
     * per bar step. When mCurrentQuestion.qcsId is 1 only the question audio is queued. Nothing
     * plays when questionList is empty.
     */
    public void playAnswerAction(Question question) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playList.clear();
        int duration = 0;
        if (questionList.size() > 0) {
            // The branch is chosen from mCurrentQuestion while the audio queued is that of the
            // question argument.
            if (mCurrentQuestion.qcsId == 1) {
                addPlayList(question);
            } else {
                switch (mPlayType) {
                    case 1:
                        buildQuestionNoise(false);
                        duration += addNotePlaylist(mQuestionNoise);
                        break;
                    case 2:
                        buildQuestionNoise(true);
                        duration += addNotePlaylist(mQuestionNoise);
                        break;
                    case 3:
                        duration += addPlayList(question);
                        break;
                    case 4:
                        buildQuestionNoise(false);
                        duration += addNotePlaylist(mQuestionNoise);
                        duration += addPlayList(question);
                        break;
                    case 5:
                        buildQuestionNoise(true);
                        duration += addNotePlaylist(mQuestionNoise);
                        duration += addPlayList(question);
                        break;

                }
            }

            // Divided by 100 because the bar takes 100 steps to fill.
            duration = duration / 100;
            playIndex = 0;
            mHolder.progressBar.setProgress(0);

            Message msg = new Message();
            msg.arg1 = duration;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
            mIsStartPlay = true;

            // stopPlayer leaves mPlayer null, so a player is created again here before initplay
            // uses it.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // Only the first file is started here; initplay's completion listener queues each
            // following one.
            initplay(playIndex);
        }
    }


    /**
     * Plays the tapped key's sound from the app assets, named by note_name with a leading "#" for
     * "H" keys and ".mp3" appended. The bar then steps every 20 ms and fills in about 2 seconds,
     * whether or not the file could be played.
     */
    public void playKeyBoard(NoiseBean bean) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            String file = (bean.mark_id.equals("H") ? "#" : "") + bean.note_name + ".mp3";
            AssetFileDescriptor descriptor = BaseApplication.mContext.getAssets().openFd(file);
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // mIsStartPlay stays set until PLAY_FINISH, so the next key or play still
                    // drops this bar's progress messages.
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            // The asset descriptor is closed once the player has been prepared and started.
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.progressBar.setProgress(0);
        int duration = 20;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Queues the one-second clip of each note: aud_nm "a.mp3" becomes mFileDir/audios/a_1s.mp3,
     * the path up to its last "." kept. Each note adds a fixed 700 ms; a list of zero or one note
     * queues nothing and returns 0.
     */
    public long addNotePlaylist(List<NoiseBean> noiseBeans) {
        int size = noiseBeans.size();
        int duration = 0;
        if (size <= 1) {
            return duration;
        }
        for (int i = 0; i < size; i++) {
            NoiseBean bean = noiseBeans.get(i);
            String fileName = mFileDir + File.separator + "audios/" + bean.aud_nm;
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = fileName + "_1s.mp3";
            // fall back to a backslash-separated path
            if (!new File(fileName).exists()) {
                LogUtil.d("file exists::" + fileName);
                fileName = mFileDir + File.separator + "audios\\" + bean.aud_nm;
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
                fileName = fileName + "_1s.mp3";
            }
            // A fixed estimate per note, not the clip's real length, which only feeds the progress
            // bar's step delay.
            duration += 700;
            playList.add(fileName);
        }
        return duration;
    }

    /**
     * Queues the question's own audio under mFileDir/audios, trying a backslash-separated path
     * when the first file is missing. Counts a fixed 2000 ms, and returns 0 when audioMp3 is
     * empty.
     */
    public long addPlayList(final Question question) {
        long duration = 0;
        String questionFile = question.audioMp3;
        if (!TextUtils.isEmpty(questionFile)) {
            questionFile = mFileDir + "/audios/" + questionFile;
            if (!new File(questionFile).exists()) {
                questionFile = mFileDir + "/audios\\" + question.audioMp3;
            }
            playList.add(questionFile);
            duration += 2000;
        }
        return duration;
    }

    /**
     * Plays one recorded file. Unlike playAnswerAction, the bar's step delay comes from the
     * player's real duration: a 3500 ms file gives 35 ms per step.
     */
    public void playRecordAction(String recordFile) {
        playList.clear();
        playList.add(recordFile);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playIndex = 0;
        mHolder.progressBar.setProgress(0);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // initplay returns the duration only for index 0, which is the only index used here.
        int duration = initplay(playIndex);
        duration = duration / 100;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Plays the fixed standard-tone asset with the same 20 ms bar as a key tap.
     */
    public void playStandardAction() {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            AssetFileDescriptor descriptor = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // mIsStartPlay stays set until PLAY_FINISH, so the next key or play still
                    // drops this bar's progress messages.
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHolder.progressBar.setProgress(0);
        int duration = 20;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Clears the playing flag, then stops and releases the player and sets it to null so the next
     * play creates a new one; exceptions are printed and not rethrown.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays playList entry index on mPlayer, which must be non-null: reset, set the source,
     * prepare synchronously and start. The completion listener starts index + 1 until the last
     * entry, then clears mIsStartPlay. Only index 0 returns the real duration in ms; other indexes
     * and empty lists return 0. An IOException is printed and that file is not started, which also
     * ends the chain.
     */
    public int initplay(final int index) {
        int duration = 0;
        if (playList.size() == 0) {
            return duration;
        }
        mPlayer.reset();
        try {
            LogUtil.d("play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                duration = mPlayer.getDuration();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (index != playList.size() - 1) {
                        playIndex = index + 1;
                        initplay(playIndex);
                    } else {
                        mIsStartPlay = false;
                    }
                }
            });

            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Saves the one-based page only when the ear category row exists, and then also records
     * CATEGORY_EAR under CONSTANT.INDEX_LAST_VIEW in shared preferences.
     */
    public void savePosition(int position) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        if (category != null) {
            category.position = position;
            CategoryManager.getInstance().update(category);
            SharedPreferencesUtil.saveData(BaseApplication.mContext, CONSTANT.INDEX_LAST_VIEW, CONSTANT.CATEGORY_EAR);
        }
    }

    /**
     * Returns 0 without a category row, which filterAction treats as page 1.
     */
    public int getSavePositon() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        return category == null ? 0 : category.position;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
