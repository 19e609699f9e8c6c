/*
 * Runs a sight-singing page: a pager of questions, each drawing its expected notes on a staff,
 * playing reference audio and recording the user's voice to grade pitch. A RecordAudio worker
 * reads 16-bit mono PCM at 44100 Hz into a file and feeds a level meter. It passes the frequencies
 * of loud blocks to the main thread, where they become note readings grouped into runs. When a
 * take stops, short runs are pruned and the rest are compared with the expected notes; notes turn
 * blue or red, and the grade is stored and sent to the server. Adapter callbacks reassign mHolder
 * and mCurrentQuestion before each action reads them.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.base.BaseFragment;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.db.model.common.RecordNote;
import quanedor.xinweitech.cn.quanedor.entity.AnswerSaveEntity;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.entity.NoteUnit;
import quanedor.xinweitech.cn.quanedor.entity.SoundUnit;
import quanedor.xinweitech.cn.quanedor.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateCategoryEvent;
import quanedor.xinweitech.cn.quanedor.fft.FrequencyScanner;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.activity.PackageListActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.FileUtils;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.quanedor.utils.ThreadUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shown through add(), which sets the question list, category and start position before the
 * transaction commits. The fragment registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
public class SightSingPagerFragment extends BaseFragment {

    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mRecyclerView;

    /**
     * Pitch readings of the current take, grouped into runs: each inner list holds consecutive
     * readings whose standard frequency equals that of the run's first reading. Cleared when a
     * take starts, pruned by checkUpHz, and turned into notesList by reloadHzArray.
     */
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    /**
     * One NoteUnit per surviving run of bigList, in sung order; checkNote compares entry i with
     * expected note i of noiseData.
     */
    public List<NoteUnit> notesList = new ArrayList<>();
    /**
     * Filled by CommonUtil.initData; keys are octave followed by note name, as built in
     * onProgressUpdate (for example "4A"), and values are frequencies in Hz.
     */
    public HashMap<String, Double> noteData = new HashMap<>();//音准频率表
    /**
     * Keyed octave then symbol, as looked up in initItemView, where a missing key falls back to
     * row 5.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();//音符所在行
    public List<Question> questionList = new ArrayList<>();
    static final int FREE_COUNT = 5;
    /**
     * Minimum number of readings a run needs to survive checkUpHz; with 2, a run made of a single
     * reading is dropped.
     */
    static final int REPEAT_COUNT = 2;
    public int pageNum = 1;
    /**
     * clearLineLayout keeps this many leading children of the staff layout and removes every view
     * added after them.
     */
    public int initChildCount = 15;//初始化行lineayout的子控件
    /**
     * Placeholder page appended in filterAction when no filter is active; initGuideView compares
     * by identity with this instance to decide whether the guide overlay shows.
     */
    Question guide = new Question();
    RecordAudio mRecordAudio;
    String mCategory;
    public AudioRecord audioRecord;
    /**
     * Written on the main thread and polled by the RecordAudio loop on its worker thread; volatile
     * so the loop sees the change to false and ends.
     */
    public volatile boolean isStartRecord;
    /**
     * startTime is taken when recording starts; each RecordNote's d is the number of milliseconds
     * since then.
     */
    public long startTime, endTime;
    MediaPlayer mPlayer;
    /**
     * Category id this fragment serves; FilterEvents and stored filters apply only when their
     * position + 1 equals it.
     */
    int mQcsId;
    protected View mRootView;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    int mCurrentPosition;
    /**
     * Zero-based starting index passed to add(); initData turns it into the one-based pageNum.
     */
    public int mPosition;
    // 音频采样率
    public int sampleRate = 44100;
    /**
     * Chooses where questionList comes from in initData: the list passed to add() when true, a
     * filtered database query otherwise.
     */
    boolean is_collect;
    /**
     * Replaced by the minimum buffer size at the start of each take, so 2048 only holds until the
     * first recording.
     */
    public int blockSize = 2048;
    /**
     * Minimum AudioRecord buffer size in bytes, set in doInBackground and passed later to
     * copyWaveFile together with sampleRate.
     */
    int bufferSize;
    // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    private ByteArrayOutputStream saveVoiceByte;
    // 音频录制格式
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Both values are in pixels and are passed to CommonUtil.buildLpNew for every note layout.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    String mFileDir;
    /**
     * Letter plus octave of the previous in-range reading, e.g. "C4"; a note is logged to
     * mRecordNotes only when the next reading repeats it. Reset in stopRecord.
     */
    String mLastNote;
    /**
     * Timeline of confirmed notes for the take; saveRecordFile stores it as JSON in recordFileNote
     * and playRecordAction replays it.
     */
    public List<RecordNote> mRecordNotes = new ArrayList<>();
    /**
     * Note layouts of the current page keyed by note index, used by checkNote to recolour notes;
     * entries are overwritten per index each time a page is drawn.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<>();
    /**
     * Posted by startRecord 60000 ms after a take begins and removed in stopRecord, so a take ends
     * by itself after one minute.
     */
    Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            recordSightSingAction(false);
        }
    };
    /**
     * Audio paths played one after another through initplay's completion chain; playIndex is the
     * item now playing.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;

    /**
     * The fields are assigned after ft.add but before commit, and the transaction runs later, so
     * they are in place before init reads them. Fragments created here always take the collect
     * path in initData.
     */
    public static void add(int containerViewId, int qcsId, String category, int position, List<Question> questionFilterList, FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerFragment.class.getName());
        ft.add(containerViewId, fragment, SightSingPagerFragment.class.getName());
        ((SightSingPagerFragment) fragment).setQcsId(qcsId);
        ((SightSingPagerFragment) fragment).mCategory = category;
        ((SightSingPagerFragment) fragment).isCollect(true);
        ((SightSingPagerFragment) fragment).questionList = questionFilterList;
        ((SightSingPagerFragment) fragment).mPosition = position;
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive FilterEvents; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {
        // With neither mobile data nor Wi-Fi the no-network panel shows, and no frequency tables,
        // questions or pager are set up.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            // Fills the row and frequency tables before any page is drawn or any pitch reading is
            // mapped.
            CommonUtil.initData(mNoteRowMap, noteData);
            initData();
        }
    }

    public void initData() {
        // mPosition is zero-based and pageNum one-based, so position 2 gives page 3; a position
        // outside the list leaves pageNum at its current value.
        if (is_collect) {
            //获取questionList 通过position
            int initPageNum = mPosition + 1;
            if (initPageNum > 0 && initPageNum <= questionList.size()) {
                pageNum = initPageNum;
            }

            initViewPager();
            mRecyclerView.scrollToPosition(pageNum - 1);
        } else {
            // Without collect mode the question list is queried with the filter stored for this
            // category.
            filterAction(getFilter());
        }
    }

    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    public void initEmptyView(boolean isshow) {
        if (isshow) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs its work on the main thread because the RecordAudio loop calls it from its worker
     * thread. Levels are decibels in 5 dB steps: below 50 the meter image is cleared even when not
     * recording; from 50 upward the image changes only while isStartRecord is true, e.g. 62 gives
     * volume_lg_03 and 100 or more gives volume_lg_12.
     */
    public void changeVoice(final int voiceLevel) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (voiceLevel < 50) {
                    mHolder.mVoiseAnim.setImageResource(0);
                } else if (isStartRecord) {
                    if (voiceLevel >= 50 && voiceLevel < 55) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                    } else if (voiceLevel >= 55 && voiceLevel < 60) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_02);

                    } else if (voiceLevel >= 60 && voiceLevel < 65) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                    } else if (voiceLevel >= 65 && voiceLevel < 70) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                    } else if (voiceLevel >= 50 && voiceLevel < 75) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                    } else if (voiceLevel >= 75 && voiceLevel < 80) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                    } else if (voiceLevel >= 80 && voiceLevel < 85) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                    } else if (voiceLevel >= 85 && voiceLevel < 90) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                    } else if (voiceLevel >= 90 && voiceLevel < 95) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                    } else if (voiceLevel >= 95 && voiceLevel < 100) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                    } else if (voiceLevel >= 100) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                    }
                }
            }
        });


    }

    public int chooseSexType = 0;//选择的男女类型

    /**
     * Single switch for starting and stopping a take, called by the record button, the long-press
     * path in touchMove and stopRecordTask. Starting hides the playback controls, clears the
     * result text, redraws the page and starts RecordAudio; stopping restores the controls and
     * calls stopRecord, which grades and saves the take.
     */
    public void recordSightSingAction(boolean checked) {
        isStartRecord = checked;

        mHolder.ibSpeak.setSelected(isStartRecord);
        if (isStartRecord) {
            //友盟统计
            CommonUtil.umengEvent("sight_sing");

            mHolder.ibAnswer.setVisibility(View.INVISIBLE);
            mHolder.ibRecord.setVisibility(View.INVISIBLE);
            mHolder.bottomLayout.setVisibility(View.INVISIBLE);

            mHolder.downStatus.setVisibility(View.VISIBLE);
            mHolder.normalLayout.setVisibility(View.GONE);
            mHolder.mVoiseAnim.setVisibility(View.VISIBLE);

            mHolder.resultTxt.setText("");
            mHolder.resultTxt.setVisibility(View.VISIBLE);

            // The notes are rebuilt before recording so colour and arrow marks from an earlier
            // take are gone before new readings arrive.
            initItemView();
            startRecord();
        } else {
            mHolder.ibAnswer.setVisibility(View.VISIBLE);
            mHolder.ibRecord.setVisibility(View.VISIBLE);
            mHolder.bottomLayout.setVisibility(View.VISIBLE);

            mHolder.downStatus.setVisibility(View.GONE);
            mHolder.mVoiseAnim.setVisibility(View.GONE);
            stopRecord();
        }
    }

    /**
     * Count of matched notes during grading; reset in checkNote and advanced by its posted
     * runnables, which run in posting order.
     */
    int rightSize;

    /**
     * Redraws the active page from mCurrentQuestion: resets the marker, removes views from an
     * earlier draw, adds one layout per expected note and updates the page counter. It also sets
     * noiseData, which recording and answer playback read later.
     */
    public void initItemView() {
        //加载已档录音 不能出现录音
        changeRecordView(!TextUtils.isEmpty(mCurrentQuestion.recordFile));

        // mLastTop and mInitTop capture the marker's layout top before resetView starts moving it.
        mLastTop = mHolder.mPositonLayout.getTop();
        mInitTop = mLastTop;

        //重置显示值
        resetView();
        clearLineLayout();
        noiseData = mCurrentQuestion.notes;
        LogUtil.d("sightsing pager noisedate size:" + noiseData.size());
        for (int i = 0; i < noiseData.size(); i++) {
            final NoiseBean noiseBean = noiseData.get(i);
            // The layout key is symbol then octave, while the row lookup below uses octave then
            // symbol.
            RelativeLayout.LayoutParams noteLp = CommonUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);

            // addNoteView gives note i the id i + 1, so id i here is the previous note: note 2
            // sits right of id 2, which is note 1. The first note is centred horizontally.
            if (i > 0) {
                noteLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                noteLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // Row 5 is used when the octave and symbol pair is missing from the row table.
            int noterow = 5;
            if (mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null) {
                noterow = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol);
            }
            addNoteView(noiseBean.mark_id, noterow, mHolder.lineLayout, noteLp, i);
        }

        changePage();
    }

    /**
     * Each note is a horizontal LinearLayout holding an optional mark image first (tag 0 for "L",
     * tag 1 for "H"), then the note image from buildNoteImageView. checkNote relies on this child
     * order and on the tags to choose coloured images, and finds the layout through noteLayoutMap
     * by position.
     */
    public void addNoteView(String markId, int noteR, RelativeLayout relativeLayout, RelativeLayout.LayoutParams noteLp, int position) {

        LinearLayout noteLayout = new LinearLayout(mContext);
        // Ids are position + 1; the RIGHT_OF rules in initItemView and the BELOW, ABOVE and
        // ALIGN_LEFT rules in noteResultPosition refer to these ids.
        noteLayout.setId(position + 1);
        noteLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imgView = CommonUtil.buildNoteImageView(noteR);

        if (markId.equals("L")) {
            ImageView imgViewL = new ImageView(mContext);
            imgViewL.setTag(0);
            imgViewL.setImageResource(R.drawable.musical_22);
            noteLayout.addView(imgViewL);
        } else if (markId.equals("H")) {
            ImageView imgViewH = new ImageView(mContext);
            imgViewH.setTag(1);
            imgViewH.setImageResource(R.drawable.musical_16);
            noteLayout.addView(imgViewH);
        }
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A negative left margin of 3 dp pulls the note image toward the mark image before it.
        imgLp.leftMargin = Dp2PxUtils.dp2px(-3);
        noteLayout.addView(imgView, imgLp);
        relativeLayout.addView(noteLayout, noteLp);
        noteLayoutMap.put(position, noteLayout);
    }

    /**
     * Layout tops of the marker view: mInitTop is taken when a page is drawn, and mLastTop is
     * updated to each target top by changePositionView.
     */
    int mInitTop;
    int mLastTop;

    /**
     * Moves the marker back, clears its text and the result text, and shows the normal layout
     * unless a take is running.
     */
    public void resetView() {

        //垂直居中
        if (mHolder.mPositonLayout.getTop() != 0) {
            int top = BaseApplication.getResDimen(R.dimen.position_margin_top);
            // getTop is the layout position and ignores translation, so setting translationY to
            // this difference over 10 ms places the marker at position_margin_top.
            int height = top - mHolder.mPositonLayout.getTop();
            positionAnim(mHolder.mPositonLayout, height, 10);
        }

        mHolder.mPositionTxt.setText("");
        mHolder.resultTxt.setText("");
        if (!isStartRecord) {
            mHolder.normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * sexType 2 is treated as 0. chooseSexType is then added to every detected octave in
     * onProgressUpdate, and checkNote undoes it when it is 1.
     */
    public void filterAction(FilterEvent filter) {
        chooseSexType = filter.sexType;
        if (filter.sexType == 2) {
            //不限
            chooseSexType = 0;
        }
        questionList = QuestionManager.getInstance().getSightSingQuestionsFilter(mQcsId, filter);

        // A null or empty result shows the empty view and leaves the pager as it was.
        if (questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            pageNum = 1;
        } else {
            // Only an unfiltered list gets the guide page, as its last item.
            if (!filter.hasFilter()) {
                questionList.add(guide);
            }
            pageNum = 1;
            // Restores the page saved by savePosition; a 0 (no category) or a page past the end
            // keeps page 1.
            int initPageNum = getSavePositon();
            if (initPageNum > 0 && initPageNum <= questionList.size()) {
                pageNum = initPageNum;
            }
            initEmptyView(false);
            initViewPager();
            mRecyclerView.scrollToPosition(pageNum - 1);
        }
    }

    /**
     * The overlay uses INVISIBLE when hidden; the paging buttons stay enabled because isQuestion
     * is passed as false.
     */
    public void setGuideView(boolean showGuide) {
        mHolder.guideLayout.setVisibility(showGuide ? View.VISIBLE : View.INVISIBLE);
        disableView(showGuide, false);
    }

    /**
     * With showGuide true, collect, standard, speak, record and answer are disabled with their
     * disabled images; isQuestion also covers next and previous. The enabling branch chooses the
     * record image from isRight, as changeRecordView does.
     */
    public void disableView(boolean showGuide, boolean isQuestion) {
        if (showGuide) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (isQuestion) {
                mHolder.ibNext.setEnabled(false);
                mHolder.ibPreviout.setEnabled(false);

                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
                mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            }

            mHolder.ibSpeak.setEnabled(false);
            mHolder.ibRecord.setEnabled(false);
            mHolder.ibAnswer.setEnabled(false);
            mHolder.ibCollect.setImageResource(R.drawable.btn_ft_collect_disabled);
            mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
            mHolder.ibSpeak.setImageResource(R.drawable.btn_lg_sc_disabled);
            mHolder.ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
            mHolder.ibAnswer.setImageResource(R.drawable.btn_nm_play_disabled);
        } else {
            mHolder.ibCollect.setEnabled(true);
            mHolder.ibStandard.setEnabled(true);
            if (isQuestion) {
                mHolder.ibNext.setEnabled(true);
                mHolder.ibPreviout.setEnabled(true);

                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
                mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            }

            mHolder.ibSpeak.setEnabled(true);
            mHolder.ibRecord.setEnabled(true);
            mHolder.ibAnswer.setEnabled(true);

            mHolder.ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            mHolder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
            mHolder.ibSpeak.setImageResource(R.drawable.speak_selector);
            if (mCurrentQuestion.isRight == 1) {
                mHolder.ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                mHolder.ibRecord.setImageResource(R.drawable.record_selector);
            }
            mHolder.ibAnswer.setImageResource(R.drawable.answer_selector);
        }
    }


    /**
     * Reads the filter saved as JSON on the sight-sing category; it is used only when its position
     * + 1 equals mQcsId. Otherwise, or with no saved string, a new FilterEvent is returned.
     */
    public FilterEvent getFilter() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category != null && !TextUtils.isEmpty(category.filterStr)) {
            Gson gson = new Gson();
            FilterEvent filter = gson.fromJson(category.filterStr, FilterEvent.class);
            if (filter.position + 1 == mQcsId) return filter;
        }
        return new FilterEvent();
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * With the parameter typed Object, greenrobot EventBus delivers every event posted to the
     * default bus here on the main thread; the type check keeps FilterEvents and the position
     * check keeps those for this category.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof FilterEvent) {
            FilterEvent filter = (FilterEvent) event;
            if (filter.position + 1 == mQcsId) {
                filterAction(filter);
            }
        }
    }

    /**
     * Builds a new horizontal LayoutManager and adapter over questionList, then adds the scroll,
     * page-change and layout listeners and the adapter callbacks.
     */
    protected void initViewPager() {

        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        SightSingAdapter adapter = new SightSingAdapter(getActivity(), mRecyclerView, questionList.size(), is_collect);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(questionList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // paddingLeft is the gap that centres the first child's width in the pager; r is
                // how far a card's left edge lies from that spot, as a fraction of the card's
                // width.
                int childCount = mRecyclerView.getChildCount();
                int width1 = mRecyclerView.getChildAt(0).getWidth();
                int paddingLeft = (mRecyclerView.getWidth() - width1) / 2;

                for (int i = 0; i < childCount; i++) {
                    View cardView = recyclerView.getChildAt(i);
                    float r = 0;//缩放系数
                    if (cardView.getLeft() <= paddingLeft) {
                        if (cardView.getLeft() >= paddingLeft - cardView.getWidth()) {
                            r = (paddingLeft - cardView.getLeft()) * 1.0f / cardView.getWidth();
                        } else {
                            r = 1;
                        }
                        // The factor is multiplied by 0, so each card's scale is set to 1 whatever
                        // r is.
                        cardView.setScaleY(1 - r * 0f);
                        cardView.setScaleX(1 - r * 0f);
                    } else {
                        if (cardView.getLeft() <= recyclerView.getWidth() - paddingLeft) {
                            r = (recyclerView.getWidth() - paddingLeft - cardView.getLeft()) * 1.0f / cardView.getWidth();
                        }
                        cardView.setScaleY(1 + r * 0f);
                        cardView.setScaleX(1 + r * 0f);
                    }
                }
            }
        });

        //添加页变监听
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
                // mHolderMap is filled by initPage and initNoteView, so the holder for newPosition
                // has to have been bound before this runs.
                mHolder = mHolderMap.get(newPosition);
                mCurrentQuestion = questionList.get(newPosition);
                // The attach's directory is the base for the audio paths in playAnswerAction; when
                // no attach is found, mFileDir keeps the value from an earlier page.
                Attach mAttach = AttachManager.getInstance().queryById(mCurrentQuestion.attachId);
                if (mAttach != null) {
                    mFileDir = mAttach.fileDir;
                }
                // pageNum is one-based; saving it lets filterAction return to this page later.
                pageNum = newPosition + 1;
                savePosition(pageNum);
                //数据
                initItemView();
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than 3 children only the neighbour of the current page is reset to
                // scale 1: child 1 on the first page, child 0 otherwise. With 3 or more, children
                // 0 and 2 are reset.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1);
                        v0.setScaleX(1);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {

                        View v2 = mRecyclerView.getChildAt(2);

                        v2.setScaleY(1);
                        v2.setScaleX(1);
                    }
                }

            }
        });
        // Each callback first makes the page that fired it the active one by assigning mHolder and
        // mCurrentQuestion, because the actions it calls read those fields rather than their
        // arguments.
        adapter.setActionCallback(new SightSingAdapter.ActionCallback() {
            @Override
            public void playRecord(Question question, int position, SightSingAdapter.SimpleViewHolder mCurrentSimpleViewHolder) {
                mHolder = mCurrentSimpleViewHolder;
                mCurrentQuestion = question;
                playRecordAction(question.recordFile);
            }

            @Override
            public void playAnswer(Question question, int position, SightSingAdapter.SimpleViewHolder mCurrentSimpleViewHolder) {
                mHolder = mCurrentSimpleViewHolder;
                mCurrentQuestion = question;
                playAnswerAction(question);
            }

            @Override
            public void playStandard(Question question, int position, SightSingAdapter.SimpleViewHolder mCurrentSimpleViewHolder) {
                mHolder = mCurrentSimpleViewHolder;
                mCurrentQuestion = question;
                playStandardAction();
            }

            // smoothScrollToPosition leads to OnPageChanged, which saves the page and redraws it.
            @Override
            public void pageAction(Question question, int position, SightSingAdapter.SimpleViewHolder mCurrentSimpleViewHolder) {
                mCurrentQuestion = question;
                mHolder = mCurrentSimpleViewHolder;
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(pageNum - 1);
            }

            @Override
            public void collectAction(Question question, int position, SightSingAdapter.SimpleViewHolder mCurrentSimpleViewHolder) {
                mHolder = mCurrentSimpleViewHolder;
                mCurrentQuestion = question;
                collectOpt(question);
            }

            @Override
            public void recordAction(Question question, boolean isChecked, SightSingAdapter.SimpleViewHolder simpleViewHolder) {
                mHolder = simpleViewHolder;
                mCurrentQuestion = question;
                recordSightSingAction(isChecked);
            }

            // initPage only records the holder; initNoteView below also draws the notes through
            // initItemView.
            @Override
            public void initPage(Question question, int position, SightSingAdapter.SimpleViewHolder mySimpleViewHolder) {
                mHolder = mySimpleViewHolder;
                mCurrentQuestion = question;
                mHolderMap.put(position, mySimpleViewHolder);
            }

            // The overlay shows only when the adapter asks for it and the question is this
            // fragment's own guide object.
            @Override
            public void initGuideView(Question guide, SightSingAdapter.SimpleViewHolder mySimpleViewHolder, boolean showGuide) {
                mHolder = mySimpleViewHolder;
                mCurrentQuestion = guide;
                setGuideView(showGuide && guide == SightSingPagerFragment.this.guide);
            }

            @Override
            public void initNoteView(Question question, int position, SightSingAdapter.SimpleViewHolder mySimpleViewHolder) {
                mHolder = mySimpleViewHolder;
                mCurrentQuestion = question;
                mHolderMap.put(position, mySimpleViewHolder);
                initItemView();
            }

            // touchDown stamps the press time; touchMove starts a take once more than 1000 ms have
            // passed, e.g. a move 1200 ms after the press. The isStartRecord check keeps later
            // moves from starting it again.
            @Override
            public void touchDown(Question question, SightSingAdapter.SimpleViewHolder mySimpleViewHolder) {
                mHolder = mySimpleViewHolder;
                mCurrentQuestion = question;
                touchBegin = System.currentTimeMillis();
            }

            @Override
            public void touchMove(Question currentQuestion, SightSingAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = currentQuestion;
                touchEnd = System.currentTimeMillis();
                if (touchEnd - touchBegin > 1000) {
                    LogUtil.d("event touch move::" + isStartRecord);
                    if (!isStartRecord) {
                        recordSightSingAction(true);
                    }
                }
            }

            // Only swaps the holder and opens the package list screen; mCurrentQuestion is left
            // unchanged.
            @Override
            public void gotoPay(Question currentQuestion, SightSingAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                ((BaseActivity) getActivity()).enterActivity(PackageListActivity.class);
            }
        });
    }

    long touchBegin, touchEnd;

    Question mCurrentQuestion;

    /**
     * Page 1 shows previous disabled and the last page shows next disabled. With a single
     * question, page 1 takes the first branch, so next keeps its enabled image.
     */
    public void changePage() {
        int pageSize = questionList.size();
        mHolder.tvPageNum.setText("" + pageNum);
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (pageSize == 0) {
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

        // The total counts every item in questionList, including the guide page when it was
        // appended.
        mHolder.tv_total_num.setText(BaseApplication.getResString(R.string.separate) + pageSize);
    }

    /**
     * Expected notes of the active page, set in initItemView from mCurrentQuestion.notes; null
     * until a page has been drawn.
     */
    public List<NoiseBean> noiseData;

    /**
     * Children past initChildCount were added per page: note layouts and result arrows. Example:
     * 15 fixed children plus 6 notes and 2 arrows make 23, so 8 views from index 15 are removed.
     */
    public void clearLineLayout() {
        LogUtil.d("sightsing pager noisedate initChildCount:" + initChildCount + "::" + mHolder.lineLayout.getChildCount());
        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            mHolder.lineLayout.removeViews(initChildCount, mHolder.lineLayout.getChildCount() - initChildCount);
        }
    }


    /**
     * Toggles the favourite flag on the server: status 0 when the question is collected now, 1
     * otherwise. The stored flag, the collect counter and the button change only after the server
     * answers with err 0.
     */
    public void collectOpt(final Question question) {
        showProgressDialog();
        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("userNo", BaseApplication.getInstance().getUserNo());
        itemMap.put("attachId", String.valueOf(question.attachId));
        itemMap.put("msqId", String.valueOf(question.msqId));
        itemMap.put("scene", String.valueOf(CONSTANT.COLLECT_SCENE_SIGHTSING));
        final int status = question.isCollect == 1 ? 0 : 1;
        itemMap.put("status", String.valueOf(status));
        String body = JsonUtil.encode(itemMap);
        BaseApplication.getService().collectOpt("mobile.user.qu.status.opt", body, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        hideProgressDialog();
                        int err = baseEntity.getErr();
                        if (err == 0) {
                            question.isCollect = status;

                            QuestionManager.getInstance().update(question);
                            // The runnable reads the new isCollect to choose the toast and whether
                            // collectCount goes up or down; in collect mode it also posts a
                            // CollectDeleteEvent carrying mQcsId.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (question.isCollect == 1) {
                                        BaseApplication.showToast(R.string.collect_success);
                                        BaseApplication.collectCount++;
                                    } else {
                                        BaseApplication.showToast(R.string.collect_cancel_success);
                                        BaseApplication.collectCount--;
                                    }
                                    if (is_collect) {
                                        EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                                    }
                                    mHolder.ibCollect.setSelected(question.isCollect == 1);
                                }
                            });
                        } else {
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
     * Stores the grade on mCurrentQuestion, recomputes the level through QuestionManager and syncs
     * it, then sends the answer. Locally isRight 1 means right, but the request sends the inverse:
     * 1 is sent as "0" and 0 as "1".
     */
    public void answerSave(Question question, int isRight) {
        mCurrentQuestion.isRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);

        float answerLevel = QuestionManager.getInstance().buildSightSingLevel();
        syncReport(answerLevel);

        // A graded take now exists, so the record button is enabled with the image matching
        // isRight.
        changeRecordView(true);
        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("userNo", BaseApplication.getInstance().getUserNo());
        itemMap.put("isRight", String.valueOf(isRight == 1 ? 0 : 1));
        itemMap.put("msqId", String.valueOf(question.msqId));
        String body = JsonUtil.encode(itemMap);
        BaseApplication.getService().answerSave("mobile.user.answer.lg.save", body, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<AnswerSaveEntity>() {
                    @Override
                    public void onNext(AnswerSaveEntity baseEntity) {
                        int err = baseEntity.getErr();
                        if (err == 0) {
                            // The returned uaqId is stored; saveRecordFile picks its destination
                            // path by whether uaqId is non-zero.
                            question.uaqId = baseEntity.data.uaqId;
                            QuestionManager.getInstance().update(question);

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

    //同步答对时候
    public void syncReport(final float p) {

        // The level is saved on the category before the request, creating the category when none
        // exists, so a failed request leaves the local value in place; success only logs.
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category == null) {
            category = new Category();
            category.qcsId = CONSTANT.CATEGORY_SIGHTSING;
        }
        category.level = p;
        CategoryManager.getInstance().update(category);

        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("userNo", BaseApplication.getInstance().getUserNo());
        itemMap.put("qcsId", String.valueOf(CONSTANT.CATEGORY_SIGHTSING));
        itemMap.put("level", String.valueOf(p));
        String body = JsonUtil.encode(itemMap);
        BaseApplication.getService().reportSync("mobile.user.report.sync", body, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtil.d("report sync success::" + p);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * true enables the record button with the image matching isRight; false disables it and shows
     * the disabled image.
     */
    public void changeRecordView(boolean state) {
        if (state) {
            if (mCurrentQuestion.isRight == 1) {
                mHolder.ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                mHolder.ibRecord.setImageResource(R.drawable.record_selector);
            }
            mHolder.ibRecord.setEnabled(true);
        } else {
            mHolder.ibRecord.setEnabled(false);
            mHolder.ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
        }
    }

    /**
     * Drives the progress bar: each PROGRESS_CHANGED adds 1 and re-sends itself after arg1 ms
     * until the bar is at 100, then PLAY_FINISH unselects the buttons, clears mIsStartPlay and
     * shows the status layout. The bar therefore takes about 100 times arg1 ms, e.g. 48 ms per
     * step fills it in 4.8 s.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int dur = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mHolder.progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        // A new Message is built because the Looper recycles the one being handled
                        // once handleMessage returns.
                        Message msg1 = new Message();
                        msg1.arg1 = dur;
                        msg1.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + dur);
                        sendMessageDelayed(msg1, dur);
                    }

                    break;
                case PLAY_FINISH:
                    if (mHolder.ibAnswer.isSelected()) {
                        mHolder.ibAnswer.setSelected(false);
                    }
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }
                    if (mHolder.ibRecord.isSelected()) {
                        mHolder.ibRecord.setSelected(false);
                    }
                    mIsStartPlay = false;
                    mHolder.playingLayout.setVisibility(View.GONE);
                    mHolder.statusLayout.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True from the start of a playback until the last playList item completes or PLAY_FINISH
     * runs; each play action checks it to stop the earlier playback first.
     */
    boolean mIsStartPlay = false;

    /**
     * Plays each expected note's short clip in turn, then the question's full audio, while the
     * marker steps through the notes. The progress step is the planned total time divided by 100.
     */
    public void playAnswerAction(final Question question) {
        if (mIsStartPlay) {
            // Clearing playHandler stops the progress loop and any note highlights queued by
            // playRecordAction.
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playList.clear();
        int duration = 0;

        if (questionList.size() > 0) {
            int noteSize = noiseData.size();

            if (noteSize > 1) {
                for (int i = 0; i < noteSize; i++) {
                    final NoiseBean bean = noiseData.get(i);
                    // Each clip path is the note's audio name with its extension replaced by
                    // _1s.mp3, e.g. "x.mp3" gives "audios/x_1s.mp3" under mFileDir; the name must
                    // contain a dot.
                    String audioPath = mFileDir + File.separator + "audios/" + bean.aud_nm;
                    String newAudioPath = audioPath.substring(0, audioPath.lastIndexOf("."));
                    newAudioPath = newAudioPath + "_1s.mp3";
                    File file = new File(newAudioPath);

                    // When that file is missing, the same clip name is used under "audios\" with a
                    // backslash, without checking that it exists.
                    if (!file.exists()) {
                        LogUtil.d("file exists::" + newAudioPath);
                        newAudioPath = mFileDir + File.separator + "audios\\" + bean.aud_nm;
                        newAudioPath = newAudioPath.substring(0, newAudioPath.lastIndexOf("."));
                        newAudioPath = newAudioPath + "_1s.mp3";
                    }

                    // Highlights are queued on mHandler 700 ms apart (0, 700, 1400 ms and so on),
                    // independent of when each clip actually starts.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changePositionView(true, bean.note_name, bean.mark_id);
                        }
                    }, duration);
                    duration += 700;
                    playList.add(newAudioPath);
                }
            } else {
                // A single note is highlighted at once and gets no clip, so only the full audio is
                // played.
                changePositionView(true, noiseData.get(0).note_name, noiseData.get(0).mark_id);
            }
            String newAudioPath = question.audioMp3;
            if (noteSize > 1) {
                // After the last highlight the marker returns to position_margin_top and its text
                // is cleared.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //垂直居中
                        int top = BaseApplication.getResDimen(R.dimen.position_margin_top);
                        int height = top - mHolder.mPositonLayout.getTop();
                        positionAnim(mHolder.mPositonLayout, height, 200);

                        mHolder.mPositionTxt.setText("");
                    }
                }, duration);
            }

            if (!TextUtils.isEmpty(newAudioPath)) {
                newAudioPath = mFileDir + "/audios/" + newAudioPath;
                File file = new File(newAudioPath);
                if (!file.exists()) {
                    newAudioPath = mFileDir + "/audios\\" + question.audioMp3;
                }
                playList.add(newAudioPath);
                // 6 * 100 * 10 / 3 is 2000 ms reserved for the full audio. Example: 4 notes give
                // 2800 + 2000 = 4800 ms, so the step below becomes 48 ms.
                duration = duration + 6 * 100 * 10 / 3;
            }


            // Converts the planned total into the delay per progress step, since the bar needs 100
            // steps to finish.
            duration = duration / 100;
            playIndex = 0;
            mHolder.progressBar.setProgress(0);
            mHolder.playingLayout.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.arg1 = duration;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
            mIsStartPlay = true;
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            initplay(playIndex);
        }

    }

    /**
     * Moves the pitch marker to the row of noteKey and shows the name. CommonUtil.getNoteTop gives
     * the target layout top, and its difference from the current layout top becomes translationY
     * over 200 ms. Both "H" and "L" marks add "#" to the shown text.
     */
    public void changePositionView(boolean isReverse, String noteName, String markId) {
        String noteKey = noteName;
        if ("L".equals(markId)) {
            if (isReverse) {
                // For mark "L" with isReverse, the name is rotated so that its last character leads,
                // e.g. "D4" becomes "4D". It is then passed to getHNote and rotated back. With
                // isReverse false, the name goes to getHNote unchanged.
                String newNoteKey = noteKey.substring(1) + noteKey.substring(0, 1);
                noteKey = CommonUtil.getHNote(newNoteKey, false);
                noteKey = noteKey.substring(1) + noteKey.substring(0, 1);
            } else {
                noteKey = CommonUtil.getHNote(noteKey, false);
            }
        }
        int top = CommonUtil.getNoteTop(mContext, noteKey, markId);
        LogUtil.d("--top::" + top + ",getTop()==" + mLastTop + ",noteTop::" + noteKey + ",markId::" + markId);

        positionAnim(mHolder.mPositonLayout, top - mHolder.mPositonLayout.getTop(), 200);
        mLastTop = top;
        mHolder.mPositionTxt.setVisibility(View.VISIBLE);

        if ("H".equals(markId)) {
            noteKey += "#";
        } else if ("L".equals(markId)) {
            noteKey += "#";
        }

        mHolder.mPositionTxt.setText(noteKey);
    }

    /**
     * Animates translationY from its current value to h; h is an absolute translation, not added
     * to the present one.
     */
    public void positionAnim(View view, int h, int time) {
        ObjectAnimator ta = ObjectAnimator.ofFloat(view, "translationY", h);
        ta.setDuration(time);
        ta.start();
    }

    /**
     * The notes are parsed from this question's recordFileNote, which saveRecordFile keeps in step
     * with the last take. Each note is highlighted d ms after this call.
     */
    public void playRecordAction(String recordPath) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        // recordFileNote holds a JSON list of RecordNote; without it the list stays empty and no
        // highlights are queued.
        mRecordNotes.clear();
        if (mCurrentQuestion.recordFileNote != null) {
            String recordFileNote = mCurrentQuestion.recordFileNote;
            mRecordNotes = new Gson().fromJson(recordFileNote, new TypeToken<List<RecordNote>>() {
            }.getType());
        }
        int recordSize = mRecordNotes.size();
        for (int i = 0; i < recordSize; i++) {
            final RecordNote each = mRecordNotes.get(i);
            // The highlights go on playHandler, so a later play action's
            // removeCallbacksAndMessages cancels those not yet run.
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changePositionView(false, each.n, each.m);
                }
            }, each.d);
        }

        playList.clear();
        playList.add(recordPath);

        playIndex = 0;
        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // The recording is prepared first so its length sets the step: a 5300 ms take gives 53 ms
        // per step, and the bar ends about when the take does. A failed prepare returns 0, so the
        // steps run without delay.
        int mdur = initplay(playIndex);
        int duration = mdur / 100;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Plays the origina.mp3 asset with a fixed 20 ms step, so the bar fills in about 2 s whatever
     * the asset's length, and places the marker on A4 with no mark.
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
            // reset lets a player left over from an earlier playback take a new data source.
            mPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsStartPlay = false;
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.VISIBLE);
        int duration = 20;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;

        changePositionView(false, "A4", "");
    }

    /**
     * Releases and drops the player so the next play action creates a new one; the progress loop
     * is not stopped here, so callers clear playHandler themselves.
     */
    public void stopPlayer() {
        mHolder.playingLayout.setVisibility(View.INVISIBLE);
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
     * Plays playList at index and chains the next item from its completion listener; the last
     * completion clears mIsStartPlay. Only the first item's duration in ms is returned, while
     * later items and any IOException give 0. mPlayer must exist before the call.
     */
    public int initplay(final int index) {
        mPlayer.reset();
        int duration = 0;
        try {
            LogUtil.d("play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                duration = mPlayer.getDuration();
            }

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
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

    String recordFile;

    /**
     * Stops any playback, hides the playing layout and the marker text, starts RecordAudio on its
     * worker thread and schedules the one-minute stop.
     */
    public void startRecord() {
        if (mIsStartPlay) {
            stopPlayer();
            playHandler.removeCallbacksAndMessages(null);
        }
        mHolder.playingLayout.setVisibility(View.INVISIBLE);
        mHolder.mPositionTxt.setVisibility(View.GONE);
        mHolder.statusLayout.setVisibility(View.VISIBLE);
        mRecordAudio = new RecordAudio();
        mRecordAudio.execute();

        mHandler.postDelayed(stopRecordTask, 60000);

    }

    /**
     * Ends a take in order: cancel the timed stop, wait for the read loop, release the recorder,
     * build notesList from the readings and grade it, then copy the take to its question file.
     */
    public void stopRecord() {
        mLastNote = "";

        mHandler.removeCallbacks(stopRecordTask);
        // isStartRecord is already false here, so the read loop ends after its current pass. The
        // take is waited for before the recorder is released and its file copied.
        if (mRecordAudio != null) {
            try {
                mRecordAudio.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecordAudio = null;
        }
        if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
            audioRecord.release();//释放资源
            audioRecord = null;
        }

        // Grading comes before the file copy; checkNote posts its view changes and the result to
        // mHandler.
        reloadHzArray();
        saveRecordFile();
    }

    /**
     * Copies the raw take at recordFile to the question's record path with the recording's sample
     * rate and buffer size, deletes the raw file, and stores the path and the note timeline on the
     * question.
     */
    public void saveRecordFile() {
        // No take was started (e.g. RECORD_AUDIO denied, or stopped at once): nothing to save.
        if (recordFile == null) {
            return;
        }
        String recordDestPath;
        // A question that already has a server answer id uses the record-file form built with 1
        // and true.
        if (mCurrentQuestion.uaqId != 0) {
            recordDestPath = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true));
        } else {
            recordDestPath = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
        }

        LogUtil.d("record::" + recordFile + ",desc::" + recordDestPath);
        CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, recordDestPath);
        FileUtils.deleteFile(recordFile);
        mCurrentQuestion.recordFile = recordDestPath;

        // An empty timeline leaves the earlier recordFileNote in place.
        if (mRecordNotes.size() > 0) {
            String json = new Gson().toJson(mRecordNotes);
            mCurrentQuestion.recordFileNote = json;
        }
        QuestionManager.getInstance().update(mCurrentQuestion);
        changeRecordView(true);
    }


    /**
     * Prunes runs until each has at least REPEAT_COUNT readings, keeps at most the last qcsId
     * runs, and turns each run's first reading into a NoteUnit before grading. Example: 7 runs
     * with qcsId 4 start at index 3; with 3 runs all of them are kept.
     */
    private void reloadHzArray() {
        //清除频率表
        while (checkUpHz(bigList)) {
        }

        notesList.clear();
        int subSize = 0;
        int listSize = bigList.size();
        if (listSize >= mCurrentQuestion.qcsId) {
            subSize = listSize - mCurrentQuestion.qcsId;
        }
        LogUtil.d("--note bigList.size::" + listSize + ",start::" + subSize);
        for (int i = subSize; i < bigList.size(); i++) {//刨除前面
            List<SoundUnit> souArr;
            souArr = bigList.get(i);
            if (souArr.size() > 0) {
                SoundUnit firstSouUnit = souArr.get(0);
                NoteUnit noteUnit = new NoteUnit(firstSouUnit.getNotes(), firstSouUnit.getOctave(),
                        firstSouUnit.getStandard_frequency(), firstSouUnit.getNormal_frequency());
                noteUnit.setSharps(firstSouUnit.sharps);
                LogUtil.d("noteUnit::" + noteUnit.getFrequency() + "，note::" + noteUnit.getNotes() + ",repeat count::" + souArr.size());
                notesList.add(noteUnit);
            }
        }
        checkNote();
    }

    //检查频率表是否有需要更新的，有则移除一项并返回true，没有返回false
    public boolean checkUpHz(ArrayList<List<SoundUnit>> bigList) {
        if (bigList.size() == 0) {
            return false;
        }
        List<Integer> soundSizeList = new ArrayList<>();
        //Loop All List<noteUnit>
        for (int i = 0; i < bigList.size(); i++) {
            List<SoundUnit> useSound = bigList.get(i);
            if (useSound != null) {
                soundSizeList.add(useSound.size());
            }
        }

        if (soundSizeList.size() == 0) {
            return false;
        }

        // Example: run sizes 3, 1, 2 give min 1, below REPEAT_COUNT, so one run is removed and the
        // caller loops again; sizes 3, 2, 2 end the loop.
        int min = Collections.min(soundSizeList);

        if (min < REPEAT_COUNT) {

            removeMinObjByAllSounds(min, soundSizeList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * indexOf picks the first run of the smallest size. When it has a run on both sides and those
     * two share a standard frequency, the later one is appended to the earlier and removed; then
     * the smallest run itself is removed. Example: A×3, B×1, A×2 becomes A×5. At either end of the
     * list the run is removed without merging.
     */
    public void removeMinObjByAllSounds(int min, List<Integer> allSoundsList) {
        int useHzNum = allSoundsList.indexOf(min);

        if (useHzNum > 0 && useHzNum < allSoundsList.size() - 1) {
            List<SoundUnit> lastHzArr = bigList.get(useHzNum - 1);
            SoundUnit lastSou = lastHzArr.get(0);
            List<SoundUnit> nextHzArr = bigList.get(useHzNum + 1);
            SoundUnit nextSou = nextHzArr.get(0);
            if (lastSou.getStandard_frequency() == nextSou.getStandard_frequency()) {
                lastHzArr.addAll(nextHzArr);

                bigList.remove(bigList.get(useHzNum + 1));
            }
        }
        if (bigList.size() > 0) {
            bigList.remove(bigList.get(useHzNum));
        }
    }

    //处理录音
    public void quarterSamples(short[] lin, int off, int len) {
        // Divides each sample in lin from off to off + len by 4 with an arithmetic shift, which
        // rounds toward negative infinity, e.g. -5 becomes -2.
        int i, j;
        for (i = 0; i < len; i++) {
            j = lin[i + off];
            lin[i + off] = (short) (j >> 2);
        }
    }

    /**
     * Worker that captures one take: doInBackground reads until isStartRecord turns false, and the
     * frequency of each loud enough block goes through publishProgress to onProgressUpdate on the
     * main thread.
     */
    public class RecordAudio extends AsyncTask<Void, Double, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //通过AudioRecord创建录音，录音的采集频率不能低
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration,
                        audioEncoding);
                // blockSize takes the minimum size in bytes but is then used as a count of 16-bit
                // samples, so each read asks for twice that many bytes. A negative error
                // code here makes the array allocation throw, and the outer catch logs it.
                blockSize = bufferSize;
                LogUtil.d("--bufferSize::" + bufferSize);

                mFrequencyScanner = new FrequencyScanner(
                        blockSize);

                // An existing recorder is reused; stopRecord releases and nulls it after each
                // take.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                            channelConfiguration, audioEncoding, bufferSize);
                }

                audioRecord.startRecording();  //开始录制
                // The readings, start time and note timeline are reset only after recording has
                // started.
                bigList.clear();
                startTime = System.currentTimeMillis();
                mRecordNotes.clear();
                FileOutputStream fos = null;
                // The raw PCM goes to the record file built with form 0; saveRecordFile later
                // copies it to the question's path and deletes this one.
                recordFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));

                File file = new File(recordFile);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    saveVoiceByte = new ByteArrayOutputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                short[] buffer = new short[blockSize];

                // The byte array holds bufferSize * 3 bytes, more than the blockSize * 2 bytes
                // each read asks for.
                byte[] shortToByte = new byte[bufferSize * 3];

                while (isStartRecord) {
                    double mFreqFormat;
                    int bufferReadResult = 0;
                    long v = 0;
                    // Each pass does one blocking read of a block. The raw bytes go to the file
                    // and to saveVoiceByte, and the same bytes as 16-bit samples feed the level
                    // and pitch checks.
                    int btyeSize = audioRecord.read(shortToByte, 0, blockSize * 2);
                    // Samples are read as little-endian 16-bit values; get fills all blockSize
                    // shorts from the start of the byte array.
                    ByteBuffer.wrap(shortToByte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffer);
                    bufferReadResult = btyeSize / 2;
                    //记录
                    LogUtil.d("byteSize::" + btyeSize + ",shotSize::" + bufferReadResult + "，blockSize::" + blockSize);
                    // A read result of AudioRecord.ERROR_INVALID_OPERATION is kept out of the
                    // written data. Other negative codes reach write(), and the exception it
                    // throws is caught and printed.
                    if (AudioRecord.ERROR_INVALID_OPERATION != btyeSize) {
                        try {
                            saveVoiceByte.write(shortToByte, 0, btyeSize);
                            fos.write(shortToByte, 0, btyeSize);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        v += buffer[i] * buffer[i];
                    }

                    // 平方和除以数据总长度，得到音量大小。可以获取白噪声值，然后对实际采样进行标准化。
                    // 如果想利用这个数值进行操作，建议用 sendMessage 将其抛出，在 Handler 里修改 UI。
                    double vol = 10 * Math.log10(v / (double) bufferReadResult);

                    // Mean square in decibels: samples of amplitude 1000 give 10 *
                    // log10(1,000,000) = 60, and about 316 gives 50, the threshold used below.
                    int volumnLevel = new Double(vol).intValue();

                    LogUtil.d("volume 分贝值:" + vol);
                    changeVoice(volumnLevel);

                    // Blocks below 50 dB skip pitch detection, so silence adds no readings.
                    if (vol < 50.0) {
                        continue;
                    }
                    mFreqFormat = mFrequencyScanner.extractFrequency(buffer);

                    // 取到音频文件频率
                    publishProgress(mFreqFormat);
                }
                fos.close();

            } catch (Throwable t) {
                //当你在运行在虚拟机上或取不到权限时会报错
                t.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            }

            return null;
        }

        /**
         * Runs on the main thread once per reading. Zero and readings outside 63.5 to 1139.8 Hz
         * are ignored. In range, the frequency becomes a name and octave, the octave is shifted by
         * chooseSexType, and the reading joins the last run of bigList when the standard
         * frequencies are equal, or starts a new run.
         */
        @Override
        protected void onProgressUpdate(Double... toTransform) {
            double frequence = toTransform[0];
            if (frequence == 0) {
                return;
            }
            LogUtil.d("--frequence::" + frequence);

            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));
            if (frequence < 63.5 || frequence > 1139.8) {
                return;
            }

            int[] result = CommonUtil.frequencyToNote(frequence);
            int octaveInt = result[1] + chooseSexType;
            String notekey = CONSTANT.NOTE_NAMES_WITH_SHARPS[result[0]];
            String notesKey = octaveInt + notekey;

            if (noteData.get(notesKey) != null) {
                // resultHZ is looked up with the shifted octave, normalHz with the octave as
                // detected.
                double resultHZ = noteData.get(notesKey); //测试的目标频率
                double normalHz = noteData.get(result[1] + CONSTANT.NOTE_NAMES_WITH_SHARPS[result[0]]); ///判断标准频率
                // A name longer than one character, a sharp such as "C#", gets mark "H";
                // letterOctave, e.g. "C4", leaves the sharp out.
                String markId = notekey.length() > 1 ? "H" : "";
                String letter = notekey.substring(0, 1);
                String letterOctave = letter + octaveInt;

                //判断上一次是否相同
                if (letterOctave.equals(mLastNote)) {
                    // A note is logged only on the second consecutive reading with the same letter
                    // and octave, e.g. C4 then C4; the first one only sets mLastNote. Each further
                    // matching reading logs it again, with d in ms since startTime.
                    changePositionView(false, notekey.substring(0, 1) + octaveInt, markId);
                    RecordNote item = new RecordNote();
                    item.n = notekey.substring(0, 1) + octaveInt;
                    item.m = markId;
                    item.d = System.currentTimeMillis() - startTime;
                    mRecordNotes.add(item);
                } else {
                    mLastNote = letterOctave;
                }

                SoundUnit soundUnit = new SoundUnit(normalHz, resultHZ, octaveInt, notesKey);
                soundUnit.sharps = notekey;
                LogUtil.d("notesKey : " + notesKey + ",fre::" + frequence);

                if (bigList.size() == 0) {
                    List<SoundUnit> soundUnits = new ArrayList<>();
                    soundUnits.add(soundUnit);
                    bigList.add(soundUnits);
                } else {

                    List<SoundUnit> lastSound = bigList.get(bigList.size() - 1);

                    if (lastSound.size() > 0) {
                        double lastFreq = lastSound.get(0).getStandard_frequency();
                        if (lastFreq == soundUnit.getStandard_frequency()) {
                            lastSound.add(soundUnit);
                        } else {
                            List<SoundUnit> soundUnits = new ArrayList<>();
                            soundUnits.add(soundUnit);
                            bigList.add(soundUnits);
                        }
                    }

                }
            } else {
                LogUtil.e("out of range noteskey::" + notesKey);
            }
        }
    }

    /**
     * Grades the take: expected note i is compared with detected note i on the main thread through
     * mHandler. A match turns the note blue and counts in rightSize; a mismatch turns it red and
     * adds a too-low or too-high arrow. At the last expected note the take is right only if
     * rightSize equals its index. Example: 3 notes all matching give rightSize 2 at index 2.
     */
    private void checkNote() {

        if (notesList.size() > 0) {

            final int noteSize = notesList.size();
            if (noiseData != null && noiseData.size() > 0) {
                final int noiseSize = noiseData.size();

                rightSize = 0;
                LogUtil.d("noteresult size::" + noteSize + "noiseSize::" + noiseSize);
                for (int i = 0; i < noiseSize; i++) {

                    final int position = i;
                    if (i < noteSize) {
                        final NoteUnit noteUnit = notesList.get(i);
                        final NoiseBean noiseBean = noiseData.get(i);
                        // chooseSexType 1 raised each detected octave by one in onProgressUpdate;
                        // this lowers it back, e.g. "5C#" with octave 5 becomes "4C#". The octave
                        // is taken as the first character.
                        if (chooseSexType == 1) {
                            String newNote = noteUnit.getNotes().substring(1);
                            int newOctave = noteUnit.getOctave() - 1;
                            newNote = newOctave + newNote;
                            noteUnit.setNotes(newNote);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The expected name is built as octave and symbol, then "#" for
                                // mark "H" or getHNote for "L", to compare with the detected form
                                // such as "4C#".
                                String noiseNote = noiseBean.octave + noiseBean.symbol;
                                if (noiseBean.mark_id.equals("H")) {
                                    noiseNote += '#';
                                } else if (noiseBean.mark_id.equals("L")) {
                                    noiseNote = CommonUtil.getHNote(noiseNote, true);
                                }
                                LogUtil.d("noiseBean::" + noiseNote + "&&noterusult::" + noteUnit.getNotes());
                                if (noiseNote.equals(noteUnit.getNotes())) {
                                    LinearLayout noteLayout = noteLayoutMap.get(position);

                                    ImageView tagView = null;
                                    ImageView numView;
                                    if (noteLayout.getChildCount() > 1) {
                                        tagView = (ImageView) noteLayout.getChildAt(0);
                                        numView = (ImageView) noteLayout.getChildAt(1);
                                    } else {
                                        numView = (ImageView) noteLayout.getChildAt(0);
                                    }

                                    // The note image's tag selects its blue image for tags 5, 6
                                    // and 30; any other tag keeps the current image.
                                    int tagNum = (int) numView.getTag();

                                    switch (tagNum) {
                                        case 5:
                                            numView.setImageResource(R.drawable.musical_05_bule);
                                            break;
                                        case 6:
                                            numView.setImageResource(R.drawable.musical_06_bule);
                                            break;
                                        case 30:
                                            numView.setImageResource(R.drawable.musical_30_bule);
                                            break;
                                    }
                                    if (tagView != null) {
                                        int tagNumH = (int) tagView.getTag();
                                        switch (tagNumH) {
                                            case 0:
                                                tagView.setImageResource(R.drawable.musical_22_bule);
                                                break;
                                            case 1:
                                                tagView.setImageResource(R.drawable.musical_16_bule);
                                                break;
                                        }
                                    }

                                    if (position == noiseSize - 1) {
                                        if (rightSize == position) {
                                            postResult(true);
                                        } else {
                                            postResult(false);
                                        }

                                    }
                                    rightSize++;

                                } else {

                                    LinearLayout noteLayout = noteLayoutMap.get(position);

                                    ImageView tagView = null;
                                    ImageView numView;

                                    if (noteLayout.getChildCount() > 1) {
                                        tagView = (ImageView) noteLayout.getChildAt(0);
                                        numView = (ImageView) noteLayout.getChildAt(1);
                                    } else {
                                        numView = (ImageView) noteLayout.getChildAt(0);
                                    }

                                    int tagNum = (int) numView.getTag();

                                    switch (tagNum) {
                                        case 5:
                                            numView.setImageResource(R.drawable.musical_05_red);
                                            break;
                                        case 6:
                                            numView.setImageResource(R.drawable.musical_06_red);
                                            break;
                                        case 30:
                                            numView.setImageResource(R.drawable.musical_30_red);
                                            break;
                                    }
                                    if (tagView != null) {
                                        int tagNumH = (int) tagView.getTag();
                                        switch (tagNumH) {
                                            case 0:
                                                tagView.setImageResource(R.drawable.musical_22_red);
                                                break;
                                            case 1:
                                                tagView.setImageResource(R.drawable.musical_16_red);
                                                break;
                                        }
                                    }
                                    // On a mismatch the result is posted when this is the last
                                    // expected note.
                                    if (position == noiseSize - 1) {
                                        postResult(false);
                                    }

                                    // A detected frequency below the expected fqncy_nr gives
                                    // upDown true, which puts the slow arrow below the note.
                                    boolean upDown = noteUnit.getFrequency() < noiseBean.fqncy_nr ? true : false;
                                    noteResultPosition(noiseBean.mark_id, upDown, noteLayout);
                                }
                            }
                        });
                    } else if (i == noiseSize - 1) {
                        // When the last expected note has no detected counterpart, one wrong
                        // result is posted for the take, and postResult also saves an answer.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                postResult(false);

                            }
                        });
                    }
                }
            } else {
                // With detected notes but no expected ones, the frequence_null message shows and
                // no answer is saved.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                        mHolder.resultTxt.setText(R.string.frequence_null);
                    }
                });
            }
        } else {
            // With no run left after pruning, e.g. every reading too quiet or out of range, the
            // same message shows and no answer is saved.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    mHolder.resultTxt.setText(R.string.frequence_null);
                }
            });
        }
    }


    /**
     * Picks one of three messages from a random number 0 to 99 modulo 3, colours the text, then
     * saves the answer for mCurrentQuestion as 1 for right and 0 for wrong.
     */
    public void postResult(boolean isRight) {
        int randow = (int) (Math.random() * 100);
        randow = randow % 3;
        if (isRight) {
            switch (randow) {
                case 0:
                    mHolder.resultTxt.setText(R.string.right_desc_1);
                    break;
                case 1:
                    mHolder.resultTxt.setText(R.string.right_desc_2);
                    break;
                case 2:
                    mHolder.resultTxt.setText(R.string.right_desc_3);
                    break;
            }
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));
        } else {
            switch (randow) {
                case 0:
                    mHolder.resultTxt.setText(R.string.wrong_desc_1);
                    break;
                case 1:
                    mHolder.resultTxt.setText(R.string.wrong_desc_2);
                    break;
                case 2:
                    mHolder.resultTxt.setText(R.string.wrong_desc_3);
                    break;

            }
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.wrong_color));
        }

        answerSave(mCurrentQuestion, isRight ? 1 : 0);
    }

    /**
     * Draws an arrow beside a wrongly sung note, aligned with its left edge: icon_slow below when
     * isDown, icon_shigh above otherwise. Below the note, a non-negative bottom margin of the note
     * is subtracted from the 5 dp gap, so a note with 4 px margin gets 5 dp in pixels minus 4.
     */
    public void noteResultPosition(String markId, boolean isDown, LinearLayout noteLayout) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        RelativeLayout.LayoutParams lpt = (RelativeLayout.LayoutParams) noteLayout.getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isDown) {
            imageView.setImageResource(R.drawable.icon_slow);
            lp.addRule(RelativeLayout.BELOW, noteLayout.getId());
            if (lpt.bottomMargin >= 0) {
                lp.topMargin = Dp2PxUtils.dp2px(5) - lpt.bottomMargin;
            } else {
                lp.topMargin = Dp2PxUtils.dp2px(5);
            }
            LogUtil.d(lp.topMargin + "," + "notelpbottom::" + lpt.bottomMargin);
        } else {
            imageView.setImageResource(R.drawable.icon_shigh);
            lp.addRule(RelativeLayout.ABOVE, noteLayout.getId());
            lp.bottomMargin = Dp2PxUtils.dp2px(5);
        }
        lp.addRule(RelativeLayout.ALIGN_LEFT, noteLayout.getId());
        mHolder.lineLayout.addView(imageView, lp);
    }

    public FrequencyScanner mFrequencyScanner;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A take or a playback still running ends with the screen: the read loop is stopped and
        // waited for, the recorder and the player are released and pending messages dropped.
        isStartRecord = false;
        if (mRecordAudio != null) {
            try {
                mRecordAudio.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        // Clearing both handlers drops the timed stop, grading runnables and queued highlights and
        // progress ticks, so none of them runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the one-based page only when the category row exists, and records the sight-sing
     * category as the last one viewed.
     */
    public void savePosition(int position) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category != null) {
            category.position = position;
            CategoryManager.getInstance().update(category);

            //保存最后浏览的分类
            SharedPreferencesUtil.saveData(BaseApplication.mContext, CONSTANT.INDEX_LAST_VIEW, CONSTANT.CATEGORY_SIGHTSING);
        }
    }

    /**
     * 0 means no saved page; filterAction then stays on page 1.
     */
    public int getSavePositon() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category == null) {
            return 0;
        } else {
            return category.position;
        }
    }

    /**
     * Holder of the active page; the actions and both handlers read it, so it has to be set before
     * they run.
     */
    SightSingAdapter.SimpleViewHolder mHolder;
    /**
     * Holders by adapter position, filled by initPage and initNoteView and read by OnPageChanged.
     */
    Map<Integer, SightSingAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
