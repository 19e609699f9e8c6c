/*
 * Holds the app's shared constants. These are string keys for intent extras and analytics events,
 * int codes for voices, categories, download and resource states and notification targets, server
 * host selection, and a twelve-note name and frequency table. The only logic is static
 * initialization, where HOST is picked from IS_ONLINE. The int groups are numbered independently,
 * so one number can mean different things in different groups.
 */
package quanedor.xinweitech.cn.quanedor.constants;

public class CONSTANT {

    /**
     * Keys for Intent and Bundle extras; NotificationReceiver reads BUNDLE, ASSOID, TITLE,
     * ASSOTYPE and URL, so senders must write these exact strings.
     */
    public interface ARGS {
        String BUNDLE = "bundle";
        String ATTR = "attr";
        String TITLE = "title";
        String QCSID = "qcsId";
        String POSITION = "position";
        String URL = "url";
        String VOICE = "voice";
        String CATEGORY = "category";
        String MODEL = "model";
        String NICK = "nick";
        String CONTENT = "content";
        String ASSOID = "assoId";
        String ASSOTYPE = "assoType";
    }

    /**
     * Event identifier strings, each value the lowercase form of its constant name, grouped by
     * screen as the section comments mark.
     */
    public interface EVENT_ID {
        //首页
        String INDEX_QUANEDOR = "index_quanedor";
        String INDEX_NOTE = "index_note";
        String INDEX_SEVEN_CHORD = "index_seven_chord";
        String INDEX_INTERVAL = "index_interval";
        String INDEX_TRIAD = "index_triad";
        //视唱练耳
        String SIGHT_SING = "sight_sing";
        //tab切换
        String TAB_CHANGE = "tab_change";
        //主页
        String MAIN = "main";
        String REGIST = "regist";
        String LOGIN = "login";
        //我的
        String MINE = "mine";
        //录音纠错
        String RECORD = "record";
        //套餐列表
        String PACKAGE_LIST = "package_list";
        String DOWNLOAD = "download";
        String COLLECT = "collect";
        String COLLECT_LIST = "collect_list";
        String FILTER = "filter";
        String FEECBACK = "feecback";
        String PACKAGE_DETAIL = "package_detail";
        String FILTER_OK = "filter_ok";
        String DOWNLOAD_SUCCESS = "download_success";
        String PAY_ACTION = "pay_action";
        String PAY_SUCCESS = "pay_success";
        String REGIST_SUCCESS = "regist_success";
        String LOGIN_SUCCESS = "login_success";
        //筛选页
        String STANDARD = "standard";
        //做题页
        String PREVIOUS = "previous";
        String NEXT = "next";
        String ANSWER = "answer";
    }

    //MIME类型
    public static final String MIME_TYPE = "text/html; charset=UTF-8";
    public static final String UTF8 = "utf-8";
    public static final String D = "D";
    public static final String DN = "DN";
    public static final String M = "M";
    public static final String MN = "MN";
    public static final String N = "N";
    public static final String NN = "NN";
    public static final String DD = "DD";
    public static final String MM = "MM";
    public static final String NM = "NM";
    public static final int note_type_one = 1;
    public static final int note_type_two = 2;
    public static final int note_type_three = 3;
    public static final int note_type_four = 4;
    public static final String H = "H";
    public static final String L = "L";
    public static final String A = "A";

    public static final int VOICE_WOMAN = 0;
    public static final int VOICE_MAN = 1;
    public static final int VOICE_KIDS = 2;

    public static final int CATEGORY_DY = 1;
    public static final int CATEGORY_YC = 2;
    public static final int CATEGORY_SHX = 3;
    public static final int CATEGORY_QHX = 4;
    public static final int CATEGORY_JZ = 5;
    public static final int CATEGORY_XL = 6;
    public static final int CATEGORY_THEORY = 7;
    public static final int CATEGORY_SIGHTSING = 8;
    public static final int CATEGORY_EAR = 9;
    /**
     * These values overlap other int groups (3 is also CATEGORY_SHX and RES_STATUS_EXPIRED), so an
     * int alone does not tell which group it came from.
     */
    public static final int DOWNING = 3;
    public static final int DOWNLOAD_FINISH = 4;
    public static final int DOWNLOAD_CANCEL = 5;

    //收藏 来源
    public static final int COLLECT_SCENE_SIGHTSING = 0;
    public static final int COLLECT_SCENE_EAR = 1;

    private static String HOST_RELEASE = "http://music.example/";
    private static String HOST_DEBUG = "http://test.example:8026/";

    public static boolean IS_ONLINE = true;

    /**
     * Computed once at class initialization, in textual order: the fields above must stay declared
     * first, or HOST would read null and IS_ONLINE's default false. Changing IS_ONLINE later at
     * runtime does not update HOST.
     */
    public static String HOST = IS_ONLINE ? HOST_RELEASE : HOST_DEBUG;

    //音频文件带路径前缀
    public static final String AUDIO_PRE = "audios/";
    /**
     * The Java literal holds a single backslash, giving audios\ as the backslash-separated form of
     * AUDIO_PRE.
     */
    public static final String AUDIO_PRE_NEW = "audios\\";
    //音频文件不带后缀前的结尾
    public static final String AUDIO_SUFF = "_1s";
    public static final String MESSAGE_PUSH_NOTIFICATION_ACTION = "sightsing_message_push_notification_action";
    public static final String JSON_FILE_NAME = "data.json";

    public static final String INDEX_LAST_VIEW = "index_last_view";

    public CONSTANT() {
    }

    public static final String ATTR_LANG = "lang";
    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";
    public static final String LANG_ZH_CN = "zh_CN";
    public static final String LANG_SYS = "sys";
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    //资源状态
    public static final int RES_STATUS_NOT_ADD = 0;
    public static final int RES_STATUS_HAS_PAY = 1;
    public static final int RES_STATUS_HAS_ADD = 2;
    public static final int RES_STATUS_EXPIRED = 3;

    /**
     * NotificationReceiver reads these from ARGS.ASSOTYPE and only navigates for 0 and 1.
     */
    public static final int ASSOTYPE_LESSON_DETAIL = 0;
    public static final int ASSOTYPE_URL_LINK = 1;
    public static final int ASSOTYPE_LAUNCH = 2;
    public static final int ASSOTYPE_SYS = 3;

    /**
     * Twelve pitch classes using sharps only, so index n is n semitones above C; for example,
     * index 6 is F#.
     */
    public static final String[] NOTE_NAMES_WITH_SHARPS = new String[]{"C", "C#", "D",
            "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    /**
     * Parallel to NOTE_NAMES_WITH_SHARPS by index; for example, index 0 pairs C with 16.35 and
     * index 9 pairs A with 27.5.
     */
    public static final double NOTE_FREQUENCIES[] = {16.35, 17.32, 18.35, 19.45,
            20.6, 21.83, 23.12, 24.5, 25.96, 27.5, 29.14, 30.87};

    public final static String FEEDBACK_EMAIL = "feedback@app.example";


}
