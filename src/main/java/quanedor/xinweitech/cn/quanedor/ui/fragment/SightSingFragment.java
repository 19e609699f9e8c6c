/*
 * Runs a sight-singing practice page. It loads questions either passed in through add for the
 * collection list or queried by category filter. It shows one question per 1-based page with its
 * notes on a staff, and plays example, reference or recorded audio under a 100-step progress bar.
 * Recording runs in RecordAudio, which writes raw PCM to a file and publishes detected pitches
 * that the main thread groups into runs in bigList. Stopping prunes the runs, compares them with
 * the expected notes in checkNote, colours the staff and saves the answer locally and on the
 * server.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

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
import quanedor.xinweitech.cn.quanedor.utils.ThreadUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SightSingFragment extends BaseFragment {

    static final int FREE_COUNT = 5;
    /**
     * Minimum run length kept by checkUpHz: a run of same-pitch detections shorter than 2, that is
     * a single detection, is removed, after its neighbours are merged when they share a frequency.
     */
    static final int REPEAT_COUNT = 2;

    /**
     * Octave shift added to every detected octave in onProgressUpdate and sent as the voice field
     * in answerSave. filterAction sets it from the filter's sexType, mapping 2 to 0; checkNote
     * lowers a detected note by one octave when it is 1.
     */
    public int chooseSexType = 0;

    @BindView(R.id.singsing_speak)
    ImageButton ibSpeak;//语音练习

    @BindView(R.id.status_down)
    TextView downStatus; //单音练习时 引导

    @BindView(R.id.normal_layout)
    LinearLayout normalLayout;

    @BindView(R.id.line_layout)
    public RelativeLayout lineLayout;// 五线谱布局

    @BindView(R.id.tv_page_num)
    TextView tvPageNum; //当前页数

    @BindView(R.id.tv_total_num)
    TextView tv_total_num;


    @BindView(R.id.ib_collect)
    protected ImageButton ibCollect; //收藏
    @BindView(R.id.ib_answer)
    ImageButton ibAnswer;//答案
    @BindView(R.id.standard_music)
    ImageButton ibStandard;//标准音

    @BindView(R.id.note_position_layout)
    RelativeLayout mPositonLayout;

    @BindView(R.id.note_position_txt)
    TextView mPositionTxt;

    @BindView(R.id.root)
    public RelativeLayout rootLayout;

    @BindView(R.id.ib_previout)
    public ImageButton ibPreviout; //上一页
    @BindView(R.id.ib_next)
    public ImageButton ibNext;//下一页

    @BindView(R.id.record)
    public ImageButton ibRecord;

    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.guide_layout)
    public RelativeLayout guideLayout;
    @BindView(R.id.speak_layout)
    public RelativeLayout speakLayout;

    @BindView(R.id.page_num_layout)
    public LinearLayout mPageNumLayout;

    @BindView(R.id.empty_view)
    public TextView emptyView;

    @BindView(R.id.main_layout)
    public RelativeLayout mainLayout;

    @BindView(R.id.status_layout)
    public RelativeLayout statusLayout;

    /**
     * Creates and adds the fragment in collection mode. The fields are set after ft.add but before
     * commit. Because commit only schedules the transaction, init and initData run later and
     * already see the given list, position and category id. position is zero-based.
     */
    public static void add(int containerViewId, int qcsId, String category, int position, List<Question> datas, FragmentActivity fa) {
        FragmentTransaction ft = fa.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingFragment.class.getName());
        ft.add(containerViewId, fragment, SightSingFragment.class.getName());
        ((SightSingFragment) fragment).setQcsId(qcsId);
        ((SightSingFragment) fragment).mCategory = category;
        ((SightSingFragment) fragment).is_collect = true;
        ((SightSingFragment) fragment).questionList = datas;
        ((SightSingFragment) fragment).mPosition = position;
        ft.commit();
    }

    /**
     * True when the list comes from add. initData then uses questionList and mPosition as given,
     * loadPage skips savePosition, and a successful collect toggle posts CollectDeleteEvent.
     */
    boolean is_collect;

    /**
     * Category id used to read and save the Category row (filter string and last page) and to pick
     * which FilterEvent applies to this fragment.
     */
    int mQcsId;

    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;

    @BindView(R.id.result)
    TextView resultTxt;

    @BindView(R.id.voice_anim)
    ImageView mVoiseAnim;

    @BindView(R.id.playing_progressBar)
    ProgressBar progressBar;

    @BindView(R.id.playing_layout)
    RelativeLayout playingLayout;


    /**
     * Inflates with no parent view, so the root's layout parameters are not applied at inflation
     * time.
     */
    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.frag_sightsing, null);

    }

    /**
     * Recording format: 44100 Hz, one channel, 16-bit PCM. blockSize starts at 2048, but
     * RecordAudio overwrites it with the device's minimum buffer size before each take;
     * saveRecordFile passes sampleRate and bufferSize when writing the WAV copy.
     */
    public int sampleRate = 44100;
    public int blockSize = 2048;
    public int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    public AudioRecord audioRecord;
    public FrequencyScanner mFrequencyScanner;
    /**
     * Pixel values from -4 dp and 5 dp, passed to CommonUtil.buildLpNew when each note's layout
     * parameters are built.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * Number of lineLayout children present before any note is added; clearLineLayout removes
     * everything after this index, which takes both note layouts and result arrows.
     */
    public int initChildCount;// 初始化子view个数，用于删除

    /**
     * Zero-based index handed to add; initData turns it into pageNum by adding one.
     */
    public int mPosition;

    @Override
    protected void init() {
        // Without a mobile network or Wi-Fi, only the no-network frame is shown: no data is loaded
        // and initListener never runs, so the speak button gets no listeners.
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            // Read before initData adds notes; a count taken later would make clearLineLayout keep
            // stale notes or remove fixed children.
            initChildCount = lineLayout.getChildCount();
            // Both lookup maps go through CommonUtil.initData before any page is built, since
            // initPageView reads mNoteRowMap and onProgressUpdate reads noteData.
            CommonUtil.initData(mNoteRowMap, noteData);
            initData();

        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty FilterEvent when the category row is missing or has no filter string;
     * otherwise the stored JSON is parsed with Gson.
     */
    public FilterEvent getFilter() {
        Category category = CategoryManager.getInstance().queryById(mQcsId);
        if (category == null || TextUtils.isEmpty(category.filterStr)) {
            return new FilterEvent();
        }

        FilterEvent event = new Gson().fromJson(category.filterStr, FilterEvent.class);
        return event;
    }

    public void setQcsId(int qcsId) {
        this.mQcsId = qcsId;
    }

    public void isCollect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * EventBus calls this on the main thread for every posted event. Only a FilterEvent whose
     * zero-based position plus one equals mQcsId re-filters, so position 2 targets category id 3.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof FilterEvent) {
            FilterEvent filterEvent = (FilterEvent) event;
            if (filterEvent.position + 1 == mQcsId) {
                filterAction(filterEvent);
            }

        }
    }

    /**
     * In collection mode, mPosition becomes a 1-based page and is kept only if it lies within the
     * list. For example, mPosition 4 with 10 questions gives page 5; an out-of-range value leaves
     * pageNum unchanged. Otherwise the stored filter drives filterAction. Listeners are set in
     * both cases.
     */
    public void initData() {
        if (is_collect) {
            int tempPage = mPosition + 1;
            if (tempPage > 0 && tempPage <= questionList.size()) {
                pageNum = tempPage;
            }
            loadPage();

            // For an empty collection list loadPage does nothing, and this still labels the page
            // as pageNum of 0.
            changePage(questionList.size());
        } else {
            FilterEvent event = getFilter();
            filterAction(event);
        }
        initListener();
    }

    /**
     * Reloads questionList for mQcsId from the database using the filter. An empty result shows
     * the empty view on page 1. Otherwise the guide is appended when no filter is set, the saved
     * page is restored if it lies between 1 and the list size, and the page is loaded. changePage
     * runs in both cases, so an empty list shows page 1 of 0.
     */
    public void filterAction(FilterEvent event) {
        chooseSexType = event.sexType;
        if (event.sexType == 2) {
            chooseSexType = 0;
        }
        questionList = QuestionManager.getInstance().getSightSingQuestionsFilter(mQcsId, event);
        if (questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            guideLayout.setVisibility(View.GONE);
            pageNum = 1;
        } else {
            if (!event.hasFilter()) { //没有任何过滤信息时  加入引导题
                // The appended guide is a blank Question; loadPage shows the guide overlay instead
                // of notes when it is the last page and that page is 6.
                questionList.add(guide);
            }
            pageNum = 1;
            int tempPage = getSavePositon();
            if (tempPage > 0 && tempPage <= questionList.size()) {
                pageNum = tempPage;
            }
            initEmptyView(false);
            loadPage();

        }
        changePage(questionList.size());

    }

    /**
     * Animates translationY to the given value, which is an offset from the view's laid-out
     * position; callers pass target minus getTop() so the view's drawn top ends at the target.
     */
    public void positionAnim(View view, int translationY, int time) {
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY", translationY);
        valueAnimator.setDuration(time); // 动画执行的时长
        valueAnimator.start();
    }


    /**
     * Attachment row of the current question; only its fileDir is used, as the base directory for
     * audio files.
     */
    Attach mAttach;

    /**
     * Runs of consecutive pitch detections from the current take: each inner list holds SoundUnits
     * with the same standard frequency, in detection order. onProgressUpdate appends to it and
     * reloadHzArray prunes it.
     */
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<List<SoundUnit>>();
    /**
     * One NoteUnit per kept run, built from the run's first unit, in detection order; checkNote
     * compares its i-th entry with the i-th expected note.
     */
    public List<NoteUnit> notesList = new ArrayList<NoteUnit>();
    /**
     * Reference frequencies keyed by octave followed by note name, the form built in
     * onProgressUpdate; a missing key means the detected note is outside the supported range and
     * is dropped.
     */
    public HashMap<String, Double> noteData = new HashMap<String, Double>();// 标准音频率map
    /**
     * Note image type keyed by octave followed by symbol; initPageView falls back to 5 when a note
     * has no entry.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<String, Integer>();
    /**
     * Expected notes of the current question; replaced with an empty list at the start of
     * loadPage, so the guide page has none.
     */
    public List<NoiseBean> noiseData;
    public List<Question> questionList = new ArrayList<Question>();
    public Question mCurrentQuestion = new Question();
    String mCategory;
    String mFileDir;
    Question guide = new Question();
    /**
     * Files played back to back by initplay; playIndex is the one now playing.
     */
    List<String> playList = new ArrayList<String>();
    int playIndex = 0;

    /**
     * Maps note index i to its layout, whose view id is i + 1; checkNote looks notes up here to
     * recolour them.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<Integer, LinearLayout>();

    /**
     * Shows page pageNum, which is 1-based, hence get(pageNum - 1). The guide overlay appears only
     * when the last page is page 6, for example a 6-item list on page 6. Any other page parses the
     * question's notes, resolves the audio directory from its attachment and redraws the staff. In
     * category mode the page is saved so the next visit reopens it.
     */
    protected void loadPage() {
        noiseData = new ArrayList<NoiseBean>();

        if (questionList.size() > 0) {
            mCurrentQuestion = questionList.get(pageNum - 1);
            ibCollect.setSelected(mCurrentQuestion.isCollect == 1);
            if (pageNum == questionList.size() && pageNum == 6) {//最后一个 展示引导
                initGuideView(true);
            } else {
                initGuideView(false);
                mCurrentQuestion.parseAllDicMap();
                noiseData = mCurrentQuestion.notes;
                mAttach = AttachManager.getInstance().queryById(mCurrentQuestion.attachId);
                // When no attachment is found, mFileDir keeps the previous question's directory.
                if (mAttach != null) {
                    mFileDir = mAttach.fileDir;
                }
                initPageView();
            }
            changePage(questionList.size());
            if (!is_collect) {
                savePosition(pageNum);
            }
        }
    }

    /**
     * INVISIBLE keeps the guide's space in the layout. Paging stays enabled because disableView
     * gets false as its second argument.
     */
    public void initGuideView(boolean isGuide) {
        guideLayout.setVisibility(isGuide ? View.VISIBLE : View.INVISIBLE);
        disableView(isGuide, false);
    }

    /**
     * Switches between the empty message and the page content. Passing true as disableView's
     * second argument also enables or disables the paging buttons.
     */
    public void initEmptyView(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.INVISIBLE);
            resultTxt.setVisibility(View.INVISIBLE);
            downStatus.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            mPageNumLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            mPageNumLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.VISIBLE);
        }
        disableView(isEmpty, true);
    }

    /**
     * disable greys out the collect, reference, speak, record and answer buttons, and also the
     * paging buttons when isEmpty is true. Re-enabling picks the record icon from the current
     * question's isRight, so a right answer keeps its own icon.
     */
    public void disableView(boolean disable, boolean isEmpty) {
        if (disable) {
            ibCollect.setEnabled(false);
            ibStandard.setEnabled(false);
            if (isEmpty) { //全部不可操作
                ibNext.setEnabled(false);
                ibPreviout.setEnabled(false);
                ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
                ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            }

            ibSpeak.setEnabled(false);
            ibRecord.setEnabled(false);
            ibAnswer.setEnabled(false);

            ibCollect.setImageResource(R.drawable.btn_ft_collect_disabled);
            ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
            ibSpeak.setImageResource(R.drawable.btn_lg_sc_disabled);
            ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
            ibAnswer.setImageResource(R.drawable.btn_nm_play_disabled);

        } else {
            ibCollect.setEnabled(true);
            ibStandard.setEnabled(true);
            if (isEmpty) { //更改上下页的背景
                ibNext.setEnabled(true);
                ibPreviout.setEnabled(true);
                ibNext.setImageResource(R.drawable.bottom_next_selector);
                ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            }
            ibSpeak.setEnabled(true);
            ibRecord.setEnabled(true);
            ibAnswer.setEnabled(true);
            ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            ibStandard.setImageResource(R.drawable.bottom_standard_selector);
            ibSpeak.setImageResource(R.drawable.speak_selector);
            if (mCurrentQuestion.isRight == 1) {
                ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                ibRecord.setImageResource(R.drawable.record_selector);
            }
            ibAnswer.setImageResource(R.drawable.answer_selector);
        }
    }

    /**
     * Single handler for the seven bound views, dispatched by id. The three playback buttons mark
     * themselves selected and clear the other two, so one source looks pressed at a time;
     * PLAY_FINISH clears the selection again.
     */
    @OnClick({R.id.ib_collect, R.id.ib_answer, R.id.standard_music, R.id.ib_previout, R.id.ib_next, R.id.record, R.id.guide_pay_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_pay_go: //去充值
                ((BaseActivity) getActivity()).enterActivity(PackageListActivity.class);
                break;
            case R.id.ib_collect:
                // Collecting needs a current question, so with an empty list the tap only sends
                // the analytics event.
                if (questionList.size() > 0) {
                    collectAction(mCurrentQuestion);
                }
                CommonUtil.umengEvent("collect");
                break;

            case R.id.standard_music:

                CommonUtil.umengEvent("standard");
                ibStandard.setSelected(true);
                ibAnswer.setSelected(false);
                ibRecord.setSelected(false);
                statusLayout.setVisibility(View.INVISIBLE);
                playStandard();
                break;
            case R.id.ib_previout: //上一页
                CommonUtil.umengEvent("previous");
                pageAction(false);
                break;
            case R.id.ib_next: //下页
                CommonUtil.umengEvent("next");
                pageAction(true);

                break;
            case R.id.ib_answer: //回答
                CommonUtil.umengEvent("answer");
                ibAnswer.setSelected(true);
                ibStandard.setSelected(false);
                ibRecord.setSelected(false);
                statusLayout.setVisibility(View.INVISIBLE);
                playAnswer();
                break;
            case R.id.record:
                CommonUtil.umengEvent("record");
                // Playing the user's take needs a saved file; without one the tap only sends the
                // analytics event.
                if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
                    ibRecord.setSelected(true);
                    ibStandard.setSelected(false);
                    ibAnswer.setSelected(false);
                    playRecord(mCurrentQuestion.recordFile);
                    statusLayout.setVisibility(View.INVISIBLE);
                }

                break;

        }
    }

    /**
     * Moves one page within 1..size: next needs pageNum below the size, previous needs it above 1.
     * For example, with 3 questions, next on page 3 does nothing. The number changes before the
     * slide animation and loadPage.
     */
    public void pageAction(boolean isNext) {
        if (isNext) {
            if (pageNum > 0 && pageNum < questionList.size()) {
                pageNum++;
                nextAnim(rootLayout);
                changePage(questionList.size());
                loadPage();
            }
        } else {
            if (questionList.size() >= pageNum && pageNum > 1) {
                LogUtil.d(pageNum + "");
                pageNum--;
                preAnim(rootLayout);
                changePage(questionList.size());
                loadPage();
            }
        }
    }

    /**
     * Updates the page label and arrow icons. pageNum 1 is tested first, so with a single page the
     * next arrow keeps its active selector; only a size of 0 greys it there. The total label is
     * the separator string followed by pageSize.
     */
    public void changePage(int pageSize) {
        tvPageNum.setText(pageNum + "");
        if (pageNum == 1) {//第一页
            ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (pageSize == 0) {
                ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            } else {
                ibNext.setImageResource(R.drawable.bottom_next_selector);
            }
        } else if (pageNum == pageSize) {
            ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
        } else {
            ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            ibNext.setImageResource(R.drawable.bottom_next_selector);
        }
        tv_total_num.setText(BaseApplication.getResString(R.string.separate) + pageSize);
    }

    /**
     * True while a playback sequence runs; the play methods and startRecord check it to stop the
     * player and drop progress messages first.
     */
    boolean mIsStartPlay = false;

    /**
     * For several notes, each note's one-second clip is queued and a marker move is scheduled
     * every 700 ms, then the question audio follows, counted as 2000 ms. A single note moves the
     * marker at once and plays only the question audio. The total divided by 100 is the delay per
     * progress step; for example, 3 notes give 3 × 700 + 2000 = 4100 ms and 41 ms per step.
     */
    public void playAnswer() {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playList.clear();
        if (questionList.size() > 0) {
            int duration = 0;
            int size = noiseData.size();

            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    final NoiseBean bean = noiseData.get(i);
                    String file1 = mFileDir + File.separator + "audios/" + bean.aud_nm;
                    // Swaps the extension for the _1s.mp3 suffix, so name.mp3 becomes name_1s.mp3.
                    file1 = file1.substring(0, file1.lastIndexOf("."));
                    file1 = file1 + "_1s.mp3";
                    File file = new File(file1);
                    if (!file.exists()) {
                        LogUtil.d("file exists::" + file1);
                        // If the forward-slash path does not exist, the same name is tried with a
                        // backslash after audios; this second path is queued without a check.
                        file1 = mFileDir + File.separator + "audios\\" + bean.aud_nm;
                        file1 = file1.substring(0, file1.lastIndexOf("."));
                        file1 = file1 + "_1s.mp3";
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changePositionView(true, bean.note_name, bean.mark_id);
                        }
                    }, duration);
                    playList.add(file1);
                    duration += 700;
                }

            } else {
                changePositionView(true, noiseData.get(0).note_name, noiseData.get(0).mark_id);
            }

            String questionFile = mCurrentQuestion.audioMp3;
            if (size > 1) {
                // After the last scheduled note move, the marker returns to its resting margin and
                // its text is cleared.
                mHandler.postDelayed(new Runnable() {  //开始复位  播放question
                    @Override
                    public void run() {
                        int marginTop = BaseApplication.getResDimen(R.dimen.position_margin_top);
                        positionAnim(mPositonLayout, marginTop - mPositonLayout.getTop(), 200);
                        mPositionTxt.setText("");
                    }
                }, duration);
            }
            if (!TextUtils.isEmpty(questionFile)) {
                questionFile = mFileDir + "/audios/" + questionFile;
                File file = new File(questionFile);
                if (!file.exists()) {
                    questionFile = mFileDir + "/audios\\" + mCurrentQuestion.audioMp3;
                }
                playList.add(questionFile);
                duration += 2000;
            }

            duration = duration / 100;
            playIndex = 0;
            progressBar.setProgress(0);
            playingLayout.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.arg1 = duration;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
            mIsStartPlay = true;
            // stopPlayer releases and nulls the player, so a new one is created here after any
            // stop.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            initplay(playIndex);
        }
    }

    /**
     * Plays only the user's take. Unlike playAnswer, the progress step comes from the file itself:
     * initplay returns the first item's duration in milliseconds, so 5000 ms gives 50 ms per step.
     */
    public void playRecord(String recordFile) {
        playList.clear();
        playList.add(recordFile);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playIndex = 0;
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        int duration = initplay(playIndex);
        duration = duration / 100;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Plays the bundled reference asset and moves the marker to the key A4. The bar uses a fixed
     * 20 ms per step, about 2 seconds in all, whatever the asset's length. Errors while opening or
     * preparing are printed and the bar still starts.
     */
    public void playStandard() {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }

        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // reset lets a player that has already played something accept a new data source.
            mPlayer.reset();

            AssetFileDescriptor descriptor = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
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
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        int duration = 20;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
        changePositionView(false, "A4", "");
    }

    /**
     * Number of expected notes matched so far in checkNote; reset before each comparison.
     */
    int rightSize;

    /**
     * Current page, 1-based; it is also 1 when the list is empty.
     */
    public int pageNum = 1;

    /**
     * A tap toggles recording. Holding the button and moving for over a second also starts it if
     * it is not running. onTouch returns false, so the button's own touch handling, including the
     * click listener, still runs.
     */
    public void initListener() {
        normalLayout.setVisibility(View.VISIBLE);

        ibSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("event click::" + isStartRecord);
                recordAction(!isStartRecord);
            }
        });

        ibSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchBegin = System.currentTimeMillis();
                        LogUtil.d("event touch down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchEnd = System.currentTimeMillis();
                        if (touchEnd - touchBegin > 1000) {
                            LogUtil.d("event touch move::" + isStartRecord);
                            if (!isStartRecord) {
                                recordAction(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("event touch up");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Polled by the background read loop while the main thread changes it, hence volatile; setting
     * it false ends the loop.
     */
    public volatile boolean isStartRecord;

    public boolean hasChecked;

    long touchBegin, touchEnd;

    /**
     * The flag is set first because stopRecord waits for the background task, and that task only
     * finishes once its loop sees false. Starting hides the playback and paging controls and
     * clears the staff; stopping restores them and analyses the take.
     */
    public void recordAction(boolean startRecord) {
        isStartRecord = startRecord;
        ibSpeak.setSelected(isStartRecord);
        if (isStartRecord) {
            CommonUtil.umengEvent("sight_sing");
            ibAnswer.setVisibility(View.INVISIBLE);
            ibRecord.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            downStatus.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.VISIBLE);
            resultTxt.setText("");
            resultTxt.setVisibility(View.VISIBLE);
            initPageView();// 清除上一次的五线谱和音符结果
            startRecord();
        } else {
            ibAnswer.setVisibility(View.VISIBLE);
            ibRecord.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            downStatus.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.GONE);
            stopRecord();
        }
    }

    /**
     * The record button is usable only when a take exists; its icon follows the current question's
     * isRight.
     */
    public void changeRecordView(boolean hasRecord) {
        if (hasRecord) {
            if (mCurrentQuestion.isRight == 1) {
                ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                ibRecord.setImageResource(R.drawable.record_selector);
            }
            ibRecord.setEnabled(true);
        } else {
            ibRecord.setEnabled(false);
            ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
        }

    }

    /**
     * Rebuilds the staff for noiseData: resets the marker and texts, removes earlier notes and
     * arrows, then adds one layout per note. The first note is centred and each later one sits
     * right of the previous, whose view id is i. Image types come from mNoteRowMap, keyed octave
     * then symbol, with 5 as fallback.
     */
    public void initPageView() {
        changeRecordView(!TextUtils.isEmpty(mCurrentQuestion.recordFile));

        mLastTop = mPositonLayout.getTop();
        mInitTop = mLastTop;

        resetView();
        clearLineLayout();
        for (int i = 0; i < noiseData.size(); i++) {
            NoiseBean noiseBean = noiseData.get(i);

            // buildLpNew takes the symbol before the octave, the reverse of the mNoteRowMap key
            // below.
            RelativeLayout.LayoutParams noteLp = CommonUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
            if (i > 0) {
                noteLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                noteLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int type = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null ? mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) : 5;
            addNoteView(noiseBean.mark_id, type, lineLayout, noteLp, i);
        }
    }


    /**
     * Builds a horizontal layout with id i + 1. For an L or H mark it adds an accidental image
     * first, tagged 0 or 1, then the note image. checkNote relies on this order: with two
     * children, child 0 is the accidental. It reads the tags to pick the coloured drawable.
     */
    public void addNoteView(String markId, int type, RelativeLayout parent, RelativeLayout.LayoutParams noteLp, int i) {
        LinearLayout noteLayout = new LinearLayout(mContext);
        noteLayout.setId(i + 1);
        noteLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = CommonUtil.buildNoteImageView(type);
        if (markId.equals("L")) {
            ImageView imageViewL = new ImageView(mContext);
            imageViewL.setTag(0);// 用以改颜色
            imageViewL.setImageResource(R.drawable.musical_22);
            noteLayout.addView(imageViewL);
        } else if (markId.equals("H")) {
            ImageView imageViewH = new ImageView(mContext);
            imageViewH.setTag(1);
            imageViewH.setImageResource(R.drawable.musical_16);
            noteLayout.addView(imageViewH);
        }
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative margin pulls the note 3 dp toward the accidental in front of it.
        imgLp.leftMargin = Dp2PxUtils.dp2px(-3);
        noteLayout.addView(imageView, imgLp);
        parent.addView(noteLayout, noteLp);
        noteLayoutMap.put(i, noteLayout);
    }


    int mInitTop;
    int mLastTop;

    /**
     * Called from the recording thread, so the image change is posted to the main thread. Below 50
     * the image is cleared. From 50 upward, each 5-unit band picks the next image while recording,
     * so 62 shows volume_lg_03, and 100 or more shows volume_lg_12. Values 70 to 74 reach the
     * volume_lg_05 branch because the lower bands are tested first.
     */
    public void changeVoice(final int i) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (i < 50) {
                    mVoiseAnim.setImageResource(0);
                } else if (isStartRecord) {
                    if (i >= 50 && i < 55) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                    } else if (i >= 55 && i < 60) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
                    } else if (i >= 60 && i < 65) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                    } else if (i >= 65 && i < 70) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                    } else if (i >= 50 && i < 75) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                    } else if (i >= 75 && i < 80) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                    } else if (i >= 80 && i < 85) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                    } else if (i >= 85 && i < 90) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                    } else if (i >= 90 && i < 95) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                    } else if (i >= 95 && i < 100) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                    } else if (i >= 100) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                    }
                }
            }
        });
    }

    /**
     * Removes every child added after the initial ones, that is note layouts and result arrows,
     * and does nothing when none were added.
     */
    public void clearLineLayout() {
        if (lineLayout.getChildCount() > initChildCount) {
            lineLayout.removeViews(initChildCount, lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * Posted by startRecord to end a take after 60 seconds; stopRecord removes it.
     */
    Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            recordAction(false);
        }
    };

    public long startTime, endTime;
    /**
     * Set by the recording task from the device's minimum buffer size and used again when the WAV
     * copy is written.
     */
    int bufferSize;
    /**
     * Path of the raw PCM file written by the current take; saveRecordFile deletes it after the
     * WAV copy.
     */
    String recordFile;
    /**
     * Collects the same bytes that are written to recordFile; a new stream is made for each take.
     */
    private ByteArrayOutputStream saveVoiceByte;

    /**
     * Any running playback is stopped and its progress messages dropped before the take starts.
     * mHandler ends the take after 60 seconds unless stopRecord removes that task first.
     */
    public void startRecord() {

        if (mIsStartPlay) {
            stopPlayer();
            playHandler.removeCallbacksAndMessages(null);

        }

        playingLayout.setVisibility(View.INVISIBLE);
        mPositionTxt.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        // A new task is made for each take, since an AsyncTask instance can execute only once.
        mRecordAudio = new RecordAudio();
        mRecordAudio.execute();
        mHandler.postDelayed(stopRecordTask, 60000);
    }

    RecordAudio mRecordAudio;
    String mLastNote;

    /**
     * Called after isStartRecord has turned false, which ends the recording loop. The timed stop
     * is removed so a manual stop is not followed by a second one. The take is waited for before
     * the recorder is released and its file copied.
     */
    public void stopRecord() {
        // Cleared so the first detection of the next take cannot match a note left from this one.
        mLastNote = "";
        endTime = System.currentTimeMillis();

        mHandler.removeCallbacks(stopRecordTask);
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
            audioRecord.release();
            audioRecord = null;
        }

        // The detections are analysed before the file is saved; both run on the calling thread.
        reloadHzArray();
        saveRecordFile();
    }

    /**
     * The destination path depends on whether the server has returned a uaqId for this question.
     * The raw PCM is copied to a WAV file using sampleRate and bufferSize, and the raw file is
     * deleted. The new path is stored on the question, and the record button becomes playable.
     */
    public void saveRecordFile() {
        String descFile;
        if (mCurrentQuestion.uaqId != 0) {
            descFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true));
        } else {
            descFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
        }

        LogUtil.d("record::" + recordFile + ",desc::" + descFile);
        CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, descFile);
        FileUtils.deleteFile(recordFile);
        mCurrentQuestion.recordFile = descFile;
        QuestionManager.getInstance().update(mCurrentQuestion);

        changeRecordView(true);
    }


    /**
     * Repeats checkUpHz until a pass merges nothing, then keeps at most mCurrentQuestion.qcsId
     * runs from the end of bigList. For example, 7 runs with qcsId 4 give start 3 and runs 3 to 6,
     * while 3 runs keep all three. Each kept run becomes one NoteUnit, built from its first
     * SoundUnit.
     */
    private void reloadHzArray() {
        while (true) {
            boolean merged = checkUpHz(bigList);
            if (merged) {
                continue;
            }

            break;
        }
        notesList.clear();
        int size = bigList.size();
        int start = 0;
        if (size >= mCurrentQuestion.qcsId) {
            start = size - mCurrentQuestion.qcsId;
        }
        LogUtil.d("--note bigList.size::" + size + ",start::" + start);
        for (int i = start; i < bigList.size(); i++) {
            List<SoundUnit> souArr = bigList.get(i);
            if (souArr.size() > 0) {
                SoundUnit firstSouUnit = souArr.get(0);
                NoteUnit noteUnit = new NoteUnit(firstSouUnit.getNotes(), firstSouUnit.getOctave(), firstSouUnit.getStandard_frequency(), firstSouUnit.getNormal_frequency());
                noteUnit.setSharps(firstSouUnit.sharps);
                LogUtil.d("noteUnit::" + noteUnit.getFrequency() + "，note::" + noteUnit.getNotes() + ",repeat count::" + souArr.size());
                notesList.add(noteUnit);
            }
        }


        checkNote();

    }


    /**
     * 整理频率, 对比附近的值 是否 可以进行合并, 达到合并一些时间很短的频率的目的.
     *
     * @return true : 发生合并. false: 无发生合并
     */
    public boolean checkUpHz(ArrayList<List<SoundUnit>> bigList) {
        // Each call removes at most one run. With sizes [5, 1, 4], the minimum 1 is below
        // REPEAT_COUNT, so the run at index 1 goes. reloadHzArray calls again and stops once every
        // run has at least 2 entries or the list is empty.
        boolean is_merge = false;

        if (bigList.size() == 0) {
            return false;
        }

        List<Integer> soundSizeList = new ArrayList<Integer>();
        for (int i = 0; i < bigList.size(); i++) {
            List<SoundUnit> useSound = bigList.get(i);
            if (useSound != null) {
                soundSizeList.add(useSound.size());
            }
        }

        if (soundSizeList.size() == 0) {
            return false;
        }

        int minValue = Collections.min(soundSizeList);

        if (minValue < REPEAT_COUNT) {
            //合并操作
            removeMinObjByAllSounds(minValue, soundSizeList);

            is_merge = true;
        }

        return is_merge;
    }

    /**
     * 去除bigList中数量最小的对象, 其前后两组频率相同时先将两组合并
     *
     * @param min           最小的数量
     * @param allSoundsList 每组的数量
     */
    public void removeMinObjByAllSounds(int min, List<Integer> allSoundsList) {

        // indexOf finds the first run with the smallest size. With sizes [3, 1, 3] where runs 0
        // and 2 share a frequency, run 2 is appended to run 0 and removed, then run 1 is removed,
        // leaving one run of 6. A smallest run at the head or tail is dropped without merging. The
        // following run goes first, so useHzNum still points at the small one.
        int useHzNum = allSoundsList.indexOf(min);
        //当前数据不是列表的头或尾时才合并前后两组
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
        if (bigList.size() > 0)
            bigList.remove(bigList.get(useHzNum));
    }

    /**
     * Divides each sample in the range by 4 with an arithmetic shift, which rounds toward negative
     * infinity, so -5 becomes -2.
     */
    public void quarterSamples(final short lin[], int off, int len) {
        for (int i = 0; i < len; i++) {
            lin[i + off] = (short) (lin[i + off] >> 2);
        }
    }


    /**
     * Records in doInBackground and hands each detected frequency to onProgressUpdate on the main
     * thread.
     */
    public class RecordAudio extends AsyncTask<Void, Double, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // blockSize is set equal to the minimum buffer size. Each read asks for blockSize
                // * 2 bytes, which fill the blockSize-sample short buffer exactly; the byte array
                // is twice that size.
                bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                        channelConfiguration, audioEncoding);
                blockSize = bufferSize;
                LogUtil.d("--bufferSize::" + bufferSize);
                mFrequencyScanner = new FrequencyScanner(blockSize);

                // An existing recorder is reused; stopRecord releases and nulls it, so the next
                // take normally creates a new one.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            sampleRate, channelConfiguration, audioEncoding,
                            bufferSize);
                }
                audioRecord.startRecording();

                // Runs from the previous take are dropped before new detections arrive.
                bigList.clear();
                startTime = System.currentTimeMillis();
                FileOutputStream fos = null;

                // The raw file path is built from the question's msqId; an older file at that path
                // is deleted first.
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

                short[] bufferShort = new short[blockSize];
                byte[] bufferByte = new byte[bufferSize * 4];

                while (isStartRecord) {
                    long v = 0;
                    // A read result of AudioRecord.ERROR_INVALID_OPERATION alone is kept out of
                    // the file and the byte stream. The same bytes, as 16-bit samples, feed the
                    // volume and pitch checks.
                    int btyeSize = audioRecord.read(bufferByte, 0, blockSize * 2);
                    // Reinterprets the little-endian bytes as 16-bit samples; the whole short
                    // buffer is filled regardless of how many bytes the read returned.
                    ByteBuffer.wrap(bufferByte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(bufferShort);
                    // Sample count of this read, used as the divisor of the mean square.
                    int bufferReadResult = btyeSize / 2;
                    LogUtil.d("byteSize::" + btyeSize + ",shotSize::" + bufferReadResult);
                    // 读取失败时不写入
                    if (AudioRecord.ERROR_INVALID_OPERATION != btyeSize) {
                        try {
                            saveVoiceByte.write(bufferByte, 0, btyeSize);

                            fos.write(bufferByte, 0, btyeSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Volume is 10·log10 of the mean squared sample, so samples all at ±1000 give
                    // a mean square of 1,000,000 and 60. Reads below 50 skip pitch detection, so
                    // quiet input adds nothing to bigList.
                    for (int i = 0; i < bufferShort.length; i++) {
                        v += bufferShort[i] * bufferShort[i];
                    }
                    double volume = 10 * Math.log10(v / (double) bufferReadResult);
                    int i = new Double(volume).intValue();
                    LogUtil.d("volume 分贝值:" + volume);
                    changeVoice(i);
                    if (volume < 50) {
                        continue;
                    }

                    // publishProgress hands the frequency to onProgressUpdate on the main thread.
                    double mFreqFormat = mFrequencyScanner.extractFrequency(bufferShort);
                    publishProgress(mFreqFormat);
                }
                fos.close();

            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            }
            return null;

        }

        /**
         * Turns one detected frequency into a SoundUnit and appends it to bigList. 0 and values
         * outside 63.5–1139.8 Hz are dropped. CommonUtil.frequencyToNote gives a note index and an
         * octave. The octave is shifted by chooseSexType, and the key (octave then name) must
         * exist in noteData. A detection with the same standard frequency as the latest run joins
         * it; otherwise it starts a new run.
         */
        @Override
        protected void onProgressUpdate(Double... toTransform) {

            double frequence = toTransform[0];
            if (frequence == 0) {
                return;
            }
            LogUtil.d("--frequence::" + frequence);

            // The text colour is set even for frequencies that are then dropped as out of range.
            resultTxt.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));
            if (frequence < 63.5 || frequence > 1139.8) {
                return;
            }

            int[] result = CommonUtil.frequencyToNote(frequence);
            int finalOctave = result[1] + chooseSexType;
            String sharps = CONSTANT.NOTE_NAMES_WITH_SHARPS[result[0]];
            String notesKey = finalOctave + sharps;

            if (noteData.get(notesKey) == null) {
                LogUtil.e("out of range noteskey::" + notesKey);
                return;
            }
            double resultHZ = noteData.get(notesKey);
            // normalHz is looked up with the unshifted octave, resultHZ with the shifted one.
            double normalHz = noteData.get(result[1] + CONSTANT.NOTE_NAMES_WITH_SHARPS[result[0]]);
            String markId = "";
            // Names longer than one character carry a sharp and are marked H.
            if (sharps.length() > 1) {
                markId = "H";
            }
            // noteKey is the letter plus octave without the sharp, so C and C# in one octave share
            // a key. The marker moves only when two detections in a row give the same key, so a
            // single stray reading does not move it.
            String noteKey = sharps.substring(0, 1) + finalOctave;
            if (noteKey.equals(mLastNote)) {// 当前音符和前一个相同才改变view
                changePositionView(false, sharps.substring(0, 1) + finalOctave, markId);
            } else {
                mLastNote = noteKey;
            }

            SoundUnit soundUnit = new SoundUnit(normalHz, resultHZ, finalOctave, notesKey);
            soundUnit.sharps = sharps;
            LogUtil.d("notesKey : " + notesKey + ",fre::" + frequence);

            //soundUnit 进入 总列表中.
            if (bigList.size() == 0) {
                List<SoundUnit> soundUnits = new ArrayList<SoundUnit>();
                soundUnits.add(soundUnit);
                bigList.add(soundUnits);

            } else {
                List<SoundUnit> lastSound = bigList.get(bigList.size() - 1);
                if (lastSound.size() > 0) {
                    double lastFreq = lastSound.get(0).getStandard_frequency();
                    if (lastFreq == soundUnit.getStandard_frequency()) {
                        lastSound.add(soundUnit);
                    } else {
                        List<SoundUnit> soundUnits = new ArrayList<SoundUnit>();
                        soundUnits.add(soundUnit);
                        bigList.add(soundUnits);
                    }
                }
            }
        }
    }

    /**
     * Compares detections with expected notes by position. Each expected note becomes octave plus
     * symbol, with # for an H mark or the getHNote form for an L mark. When chooseSexType is 1 the
     * detected note is first lowered one octave. A match turns the note blue, a mismatch red with
     * an arrow, and the last expected note posts the result. With no detections or no expected
     * notes, only the frequence_null text is shown.
     */
    private void checkNote() {
        if (notesList.size() > 0) {
            final int noteSize = notesList.size();
            if (noiseData != null && noiseData.size() > 0) {
                final int noiseSize = noiseData.size();
                rightSize = 0;
                LogUtil.d("noteresult size::" + noteSize + "noiseSize::" + noiseSize);

                for (int i = 0; i < noiseSize; i++) {
                    // When the last expected note has no detected note at its position, the take
                    // is reported wrong once.
                    if (i < noteSize) {
                        final NoteUnit noteUnit = notesList.get(i);
                        final NoiseBean noiseBean = noiseData.get(i);
                        if (chooseSexType == 1) { // 女声 减一个8度
                            // Drops the first character, the octave digit, and rebuilds the string
                            // one octave lower, so 4A becomes 3A.
                            String notes = noteUnit.getNotes().substring(1);
                            int octave = noteUnit.getOctave() - 1;
                            String finalNote = octave + notes;
                            noteUnit.setNotes(finalNote);
                        }
                        final int j = i;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String note = noiseBean.octave + noiseBean.symbol;
                                if (noiseBean.mark_id.equals("H")) {
                                    note = note + "#";
                                } else if (noiseBean.mark_id.equals("L")) {
                                    note = CommonUtil.getHNote(note, true);
                                }
                                LogUtil.d("noiseBean::" + note + "&&noterusult::" + noteUnit.getNotes());

                                if (note.equals(noteUnit.getNotes())) {
                                    LinearLayout noteLayout = noteLayoutMap.get(j);
                                    ImageView imageViewL = null;
                                    ImageView imageView = null;
                                    if (noteLayout.getChildCount() > 1) {//有升降号
                                        imageViewL = (ImageView) noteLayout.getChildAt(0);
                                        imageView = (ImageView) noteLayout.getChildAt(1);
                                    } else {
                                        imageView = (ImageView) noteLayout.getChildAt(0);

                                    }
                                    // The note image's tag selects the coloured drawable; a tag
                                    // other than 5, 6 or 30 leaves the image unchanged.
                                    int type = (int) imageView.getTag();
                                    switch (type) {
                                        case 5:
                                            imageView.setImageResource(R.drawable.musical_05_bule);
                                            break;
                                        case 6:
                                            imageView.setImageResource(R.drawable.musical_06_bule);
                                            break;
                                        case 30:
                                            imageView.setImageResource(R.drawable.musical_30_bule);
                                            break;
                                    }
                                    if (imageViewL != null) {
                                        int lType = (int) imageViewL.getTag();
                                        switch (lType) {
                                            case 0:
                                                imageViewL.setImageResource(R.drawable.musical_22_bule);
                                                break;
                                            case 1:
                                                imageViewL.setImageResource(R.drawable.musical_16_bule);
                                                break;
                                        }
                                    }
                                    if (j == noiseSize - 1) {
                                        // rightSize counts matches before this one, so it equals j
                                        // only when all earlier notes matched. With 4 expected
                                        // notes, the last (j = 3) is reported right only if
                                        // rightSize is 3.
                                        if (rightSize == j) {
                                            postResult(true);
                                        } else {
                                            postResult(false);
                                        }
                                    }
                                    rightSize++;
                                } else {
                                    LinearLayout noteLayout = noteLayoutMap.get(j);
                                    ImageView imageViewL = null;
                                    ImageView imageView = null;
                                    if (noteLayout.getChildCount() > 1) {//有升降号
                                        imageViewL = (ImageView) noteLayout.getChildAt(0);
                                        imageView = (ImageView) noteLayout.getChildAt(1);
                                    } else {
                                        imageView = (ImageView) noteLayout.getChildAt(0);

                                    }
                                    int type = (int) imageView.getTag();
                                    switch (type) {
                                        case 5:
                                            imageView.setImageResource(R.drawable.musical_05_red);
                                            break;
                                        case 6:
                                            imageView.setImageResource(R.drawable.musical_06_red);
                                            break;
                                        case 30:
                                            imageView.setImageResource(R.drawable.musical_30_red);
                                            break;
                                    }
                                    if (imageViewL != null) {
                                        int lType = (int) imageViewL.getTag();
                                        switch (lType) {
                                            case 0:
                                                imageViewL.setImageResource(R.drawable.musical_22_red);
                                                break;
                                            case 1:
                                                imageViewL.setImageResource(R.drawable.musical_16_red);
                                                break;
                                        }
                                    }
                                    if (j == noiseSize - 1) {
                                        postResult(false);
                                    }

                                    // A detected frequency below the expected one places the arrow
                                    // below the note; otherwise it goes above.
                                    boolean isDown = noteUnit.getFrequency() < noiseBean.fqncy_nr;
                                    noteResultPosition(noiseBean.mark_id, isDown, noteLayout);
                                }
                            }
                        });
                    } else if (i == noiseSize - 1) {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                postResult(false);
                            }
                        });

                    }
                }
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                        resultTxt.setText(R.string.frequence_null);
                    }
                });
            }

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    resultTxt.setText(R.string.frequence_null);
                }
            });

        }

    }

    /**
     * Shows one of three right or wrong texts, picked at random, in the matching colour, then
     * saves the answer.
     */
    public void postResult(boolean isRight) {


        // A value from 0 to 99 reduced modulo 3, giving 0, 1 or 2.
        int randow = (int) (Math.random() * 100) % 3;
        if (isRight) {
            switch (randow) {
                case 0:
                    resultTxt.setText(R.string.right_desc_1);
                    break;
                case 1:
                    resultTxt.setText(R.string.right_desc_2);
                    break;
                case 2:
                    resultTxt.setText(R.string.right_desc_3);
                    break;
            }
            resultTxt.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));

        } else {
            switch (randow) {
                case 0:
                    resultTxt.setText(R.string.wrong_desc_1);
                    break;
                case 1:
                    resultTxt.setText(R.string.wrong_desc_2);
                    break;
                case 2:
                    resultTxt.setText(R.string.wrong_desc_3);
                    break;
            }
            resultTxt.setTextColor(BaseApplication.getResColor(R.color.wrong_color));
        }
        answerSave(mCurrentQuestion, isRight ? 1 : 0);
    }

    /**
     * Moves the marker to the staff position of noteKey and shows the note name. An L mark is
     * first converted to its sharp form through getHNote. With isReverse, the first character is
     * moved to the end for the conversion and back afterwards, so 4E is converted as E4. Both
     * marks then show a # after the name.
     */
    public void changePositionView(boolean isReverse, String noteKey, String markId) {
        // 降号时换算成对应的升号音符
        if ("L".equals(markId)) {
            if (isReverse) {
                String temp = noteKey.substring(1) + noteKey.substring(0, 1);
                noteKey = CommonUtil.getHNote(temp, false);
                noteKey = noteKey.substring(1) + noteKey.substring(0, 1);
            } else {
                noteKey = CommonUtil.getHNote(noteKey, false);
            }
        }

        // The move is relative to the marker's current laid-out top; mLastTop only records the
        // target.
        int top = CommonUtil.getNoteTop(mContext, noteKey, markId);
        LogUtil.d("--top::" + top + ",getTop()==" + mLastTop + ",noteTop::" + noteKey + ",markId::" + markId);
        positionAnim(mPositonLayout, top - mPositonLayout.getTop(), 200);
        mLastTop = top;
        mPositionTxt.setVisibility(View.VISIBLE);
        if ("H".equals(markId)) {
            noteKey = noteKey + "#";
        } else if ("L".equals(markId)) {
            noteKey = noteKey + "#";
        }
        mPositionTxt.setText(noteKey);

    }

    /**
     * Snaps the marker back to its resting margin in 10 ms if its top is not 0, clears both texts,
     * and shows the normal layout unless a take is running.
     */
    public void resetView() {
        if (mPositonLayout.getTop() != 0) {
            int marginTop = BaseApplication.getResDimen(R.dimen.position_margin_top);
            positionAnim(mPositonLayout, marginTop - mPositonLayout.getTop(), 10);
        }
        mPositionTxt.setText("");
        resultTxt.setText("");
        if (!isStartRecord) {
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds an arrow for a wrong note to lineLayout, left-aligned with the note. Below the note,
     * the 5 dp gap is reduced by the note's own bottom margin when that margin is not negative;
     * above it, a plain 5 dp gap is used. The arrow is added after initChildCount, so
     * clearLineLayout removes it.
     */
    public void noteResultPosition(String markId, boolean isDown, LinearLayout noteLayout) {
        ImageView iv = new ImageView(BaseApplication.mContext);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) noteLayout.getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isDown) {
            iv.setImageResource(R.drawable.icon_slow);
            lp.addRule(RelativeLayout.BELOW, noteLayout.getId());
            if (param.bottomMargin >= 0) {
                lp.topMargin = Dp2PxUtils.dp2px(5) - param.bottomMargin;
            } else {
                lp.topMargin = Dp2PxUtils.dp2px(5);
            }
            LogUtil.d(lp.topMargin + ",notelpbottom::" + param.bottomMargin);
        } else {
            iv.setImageResource(R.drawable.icon_shigh);
            lp.addRule(RelativeLayout.ABOVE, noteLayout.getId());
            lp.bottomMargin = Dp2PxUtils.dp2px(5);
        }
        lp.addRule(RelativeLayout.ALIGN_LEFT, noteLayout.getId());

        lineLayout.addView(iv, lp);
    }


    /**
     * Requests the opposite of the question's current collect state, so isCollect 1 sends status
     * 0. Only after the server reports err 0 are the local flag, the stored row, the counter and
     * the button updated. Any other err goes to forceLogout. The progress dialog is hidden on both
     * success and error.
     */
    public void collectAction(final Question question) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userNo", BaseApplication.getInstance().getUserNo());
        params.put("attachId", String.valueOf(question.attachId));
        params.put("msqId", String.valueOf(question.msqId));

        final int status = question.isCollect == 1 ? 0 : 1;
        params.put("status", String.valueOf(status));
        params.put("scene", String.valueOf(CONSTANT.COLLECT_SCENE_SIGHTSING));

        String json = JsonUtil.encode(params);
        BaseApplication.getService().collectOpt("mobile.user.qu.status.opt", json, "V0", lang, CommonUtil.getIMEI(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        hideProgressDialog();
                        int err = baseEntity.getErr();
                        String errMsg = baseEntity.getErrMsg();

                        if (err == 0) {
                            question.isCollect = status;
                            QuestionManager.getInstance().update(question);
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
                                    ibCollect.setSelected(question.isCollect == 1);
                                }
                            });

                        } else {
                            forceLogout(err, errMsg);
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
     * Stores isRight on the current question and refreshes the record icon before the request. The
     * server receives the inverted value, so a right answer (1) is sent as 0. On success the
     * returned uaqId is stored, which changes the path saveRecordFile chooses later, and
     * UpdateCategoryEvent is posted.
     */
    public void answerSave(final Question question, int isRight) {
        mCurrentQuestion.isRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);
        changeRecordView(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userNo", BaseApplication.getInstance().getUserNo());
        params.put("isRight", String.valueOf(isRight == 1 ? 0 : 1));
        params.put("msqId", String.valueOf(question.msqId));
        params.put("voice", String.valueOf(chooseSexType));
        params.put("scene", String.valueOf(8));

        String json = JsonUtil.encode(params);
        BaseApplication.getService().answerSave("mobile.user.answer.lg.save", json, "V0", lang, CommonUtil.getIMEI(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<AnswerSaveEntity>() {
                    @Override
                    public void onNext(AnswerSaveEntity baseEntity) {
                        int err = baseEntity.getErr();
                        String errMsg = baseEntity.getErrMsg();

                        if (err == 0) {
                            question.uaqId = baseEntity.data.uaqId;
                            QuestionManager.getInstance().update(question);
                            EventBus.getDefault().post(new UpdateCategoryEvent());
                        } else {
                            forceLogout(err, errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * PROGRESS_CHANGED re-posts itself every arg1 milliseconds, one step per message, until the
     * bar reaches 100; then PLAY_FINISH clears button selection, hides the bar and shows the
     * status layout. A full bar therefore takes about 100 × arg1 ms, and removing this handler's
     * messages stops it.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        Message msg1 = new Message();
                        msg1.arg1 = duration;
                        msg1.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        sendMessageDelayed(msg1, duration);
                    }
                    break;
                case PLAY_FINISH:
                    if (ibAnswer.isSelected()) {
                        ibAnswer.setSelected(false);
                    }
                    if (ibStandard.isSelected()) {
                        ibStandard.setSelected(false);
                    }
                    if (ibRecord.isSelected()) {
                        ibRecord.setSelected(false);
                    }
                    mIsStartPlay = false;
                    playingLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Hides the bar and releases the player; nulling it makes the play methods create a new one
     * next time.
     */
    public void stopPlayer() {
        playingLayout.setVisibility(View.INVISIBLE);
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

    MediaPlayer mPlayer;

    /**
     * Prepares and starts playList[index] synchronously. Only index 0 returns its duration in
     * milliseconds, which playRecord uses to pace the bar. On completion, the next index is played
     * through this same method; after the last one, mIsStartPlay is cleared. Only IOException is
     * caught here.
     */
    public int initplay(final int index) {
        int duration = 0;
        mPlayer.reset();
        try {
            LogUtil.d("play file::"+playList.get(index));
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
     * Registers for onEventMainThread; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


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
        // Dropping mHandler's callbacks also removes the 60-second stop and any scheduled marker
        // moves.
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        NoiseDao.getInstance().closeDatabase();
    }

    /**
     * Stores the 1-based page on the category row; getSavePositon reads it back, and filterAction
     * accepts it only from 1 to the list size.
     */
    public void savePosition(int position) {
        Category category = CategoryManager.getInstance().queryById(mQcsId);
        category.position = position;
        CategoryManager.getInstance().update(category);
    }

    public int getSavePositon() {
        Category category = CategoryManager.getInstance().queryById(mQcsId);
        return category.position;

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
