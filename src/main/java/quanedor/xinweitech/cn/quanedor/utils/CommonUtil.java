/*
 * Static helpers used across the app: rounding, internal file paths and stream copying, importing
 * a downloaded resource pack into the local database, pitch tables and staff geometry for notes,
 * device and package queries, date formatting, and writing recordings as WAV. Several of them read
 * BaseApplication.mContext and need it set first. The note helpers share one scale, step = octave
 * * 7 + index in NOTE_LETTERS, which initData, buildLpNew and getNoteTop all count from. writeFile
 * is the copy loop behind both copyAssertFile and the zip extraction in afterDownload.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.Question;

public class CommonUtil {

    /**
     * 四舍五入保留scale位小数，NaN返回0
     */
    public static float getFloat(float value, int scale) {
        // NaN cannot go through BigDecimal, so it is caught here. Infinities are not caught, and
        // they make the BigDecimal constructor throw NumberFormatException.
        if (Float.isNaN(value)) {
            return 0;
        }
        // Going through Float.toString gives the short decimal form. So 2.675f becomes "2.675" and
        // rounds to 2.68 at scale 2, instead of using the binary expansion just below it, which
        // would round to 2.67.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 资源包的下载路径，目录不存在时创建
     */
    public static String getDownloadPath(String fileKey) {
        File dir = new File(BaseApplication.mContext.getFilesDir(), "download");
        dir.mkdirs();
        return new File(dir, fileKey).getPath();
    }

    /**
     * 复制assets中的文件到destPath
     */
    public static boolean copyAssertFile(String destPath, String assetName) {
        try {
            // The parent directory of destPath must already exist; AssetDatabaseOpenHelper creates
            // it before calling. An IOException is printed and reported as false.
            writeFile(BaseApplication.mContext.getAssets().open(assetName), new File(destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes ownership of both streams. It reads in 8 KB chunks and closes out and in once the copy
     * loop finishes.
     */
    private static void writeFile(InputStream in, File dest) throws IOException {
        OutputStream out = new FileOutputStream(dest);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }

    /**
     * 导入资源包：解压到文件旁的"<文件名>_files"目录，读取data.json，写入Attach(fileDir, status 2)、
     * 缺少的Category和全部Question。已有题目保留用户的收藏、答题和录音，过期标记清除。
     */
    public static boolean afterDownload(File file, boolean isUnzip) {
        // Example: "/files/download/abc.zip" becomes "/files/download/abc_files". When isUnzip is
        // false the JSON is read from this same folder, so a pack that was already extracted is
        // only re-imported.
        File dir = new File(file.getPath().replace(".zip", "") + "_files");
        try {
            if (isUnzip) {
                ZipFile zip = new ZipFile(file);
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File dest = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        dest.mkdirs();
                    } else {
                        dest.getParentFile().mkdirs();
                        writeFile(zip.getInputStream(entry), dest);
                    }
                }
                zip.close();
            }
            Reader reader = new InputStreamReader(new FileInputStream(new File(dir, CONSTANT.JSON_FILE_NAME)), "UTF-8");
            Attach attach = new Gson().fromJson(reader, Attach.class);
            reader.close();
            List<Question> questions = new ArrayList<>();
            for (Category category : attach.data) {
                // An existing category is left untouched; only unknown qcsId values are inserted.
                if (CategoryManager.getInstance().queryById(category.qcsId) == null) {
                    CategoryManager.getInstance().insert(category);
                }
                for (Question question : category.nodes) {
                    Question old = QuestionManager.getInstance().queryById(question.msqId);
                    // uaqId is carried over as well, alongside the fields the method comment
                    // names. Every other column comes from the new pack.
                    if (old != null) {
                        question.uaqId = old.uaqId;
                        question.isCollect = old.isCollect;
                        question.isEarCollect = old.isEarCollect;
                        question.isRight = old.isRight;
                        question.isEarRight = old.isEarRight;
                        question.recordFile = old.recordFile;
                        question.recordFileNote = old.recordFileNote;
                    }
                    question.attachId = attach.attachId;
                    question.isExpired = 0;
                    questions.add(question);
                }
                // 题目已存入question表，dataStr只留分类
                category.nodes = null;
            }
            attach.fileDir = dir.getPath();
            attach.fileName = file.getPath();
            attach.totalLength = file.length();
            attach.status = CONSTANT.RES_STATUS_HAS_ADD;
            // && short-circuits, so the Attach row is written only after the question batch
            // succeeds. This method therefore never marks a pack as added without its questions.
            return QuestionManager.getInstance().insertOrUpdate(questions) && AttachManager.getInstance().insertOrUpdate(attach);
        } catch (Exception e) {
            // Any failure returns false, whether a corrupt zip, a missing JSON file or a null data
            // list. Files already extracted stay on disk.
            e.printStackTrace();
            return false;
        }
    }

    private static final String NOTE_LETTERS = "CDEFGAB";

    /**
     * 音高表和音符图片类型：noteData为八度+升号音名("4C#")对应的频率(Hz)，noteRowMap为八度+音名("4C")
     * 对应的音符图片：5 符干向上，6 符干向下，30 在加线上（大谱表）
     */
    public static void initData(HashMap<String, Integer> noteRowMap, HashMap<String, Double> noteData) {
        for (int octave = 0; octave <= 8; octave++) {
            for (int i = 0; i < CONSTANT.NOTE_NAMES_WITH_SHARPS.length; i++) {
                // NOTE_FREQUENCIES holds the octave-0 values, and each octave up doubles them. So
                // octave 4 is the base value times 16.
                noteData.put(octave + CONSTANT.NOTE_NAMES_WITH_SHARPS[i], CONSTANT.NOTE_FREQUENCIES[i] * Math.pow(2, octave));
            }
            for (int i = 0; i < NOTE_LETTERS.length(); i++) {
                int step = octave * 7 + i;
                int type;
                // Traced: 2C is step 14, even and ≤ 16 → 30. 4C is 28 → 30. 5A is 40 → 30. 3B is
                // 27, odd and in 22..27 → 6. 4D is 29 and 4G is 32 → 5.
                if (step % 2 == 0 && (step <= 16 || step == 28 || step >= 40)) {
                    type = 30;
                } else if (step >= 34 || (step >= 22 && step < 28)) {
                    type = 6;
                } else {
                    type = 5;
                }
                noteRowMap.put(octave + NOTE_LETTERS.substring(i, i + 1), type);
            }
        }
    }

    /**
     * 降号音换成等音的写法，note为八度+音名：("4D", true) → "4C#"，("4D", false) → "4C"；
     * 降C、降F是还原音："4C" → "3B"，"4F" → "4E"
     */
    public static String getHNote(String note, boolean isSharp) {
        // Everything before the last character is the octave. A last character outside CDEFGAB
        // gives index -1, and the substring call below then throws.
        int octave = Integer.parseInt(note.substring(0, note.length() - 1));
        int index = NOTE_LETTERS.indexOf(note.charAt(note.length() - 1));
        // C and F return without looking at isSharp, because the note below each of them is
        // natural.
        if (index == 0) {
            return (octave - 1) + "B";
        } else if (index == 3) {
            return octave + "E";
        }
        return octave + NOTE_LETTERS.substring(index - 1, index) + (isSharp ? "#" : "");
    }

    /**
     * 音符在line_layout(大谱表)上的位置，symbolOctave为音名+八度("C4")。每升一个音级高halfHeight，
     * C2在底部上方2个音级：bottomMargin = (C2起的音级数 + 2) * halfHeight + offset
     */
    public static RelativeLayout.LayoutParams buildLpNew(Context context, String symbolOctave, int offset, int halfHeight) {
        // symbolOctave puts the letter first, the reverse of getHNote's format. For example, "E4"
        // gives step 4 * 7 + 2 = 30.
        int step = Integer.parseInt(symbolOctave.substring(1)) * 7 + NOTE_LETTERS.indexOf(symbolOctave.charAt(0));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // C2 is step 14, so subtracting 12 leaves its two steps of clearance. E4 sits at (30 - 12)
        // * halfHeight + offset, which is 18 halfHeights above the bottom.
        lp.bottomMargin = (step - 12) * halfHeight + offset;
        return lp;
    }

    /**
     * 音符图片，tag为类型(5、6、30)，其他类型按5显示
     */
    public static ImageView buildNoteImageView(int type) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        imageView.setTag(type);
        switch (type) {
            case 6:
                imageView.setImageResource(R.drawable.musical_06);
                break;
            case 30:
                imageView.setImageResource(R.drawable.musical_30);
                break;
            default:
                imageView.setImageResource(R.drawable.musical_05);
                break;
        }
        return imageView;
    }

    /**
     * 答对为蓝色，答错为红色
     */
    public static ImageView buildNoteImageView(int type, boolean isRight) {
        // Starts from the plain variant, which sets the tag, then swaps only the image for the
        // blue or red one. An unknown type gets the 05 colors.
        ImageView imageView = buildNoteImageView(type);
        switch (type) {
            case 6:
                imageView.setImageResource(isRight ? R.drawable.musical_06_bule : R.drawable.musical_06_red);
                break;
            case 30:
                imageView.setImageResource(isRight ? R.drawable.musical_30_bule : R.drawable.musical_30_red);
                break;
            default:
                imageView.setImageResource(isRight ? R.drawable.musical_05_bule : R.drawable.musical_05_red);
                break;
        }
        return imageView;
    }

    private static String sImei;

    /**
     * 设备号：IMEI，取不到（无权限或无电话）时用 ANDROID_ID；进程内只取一次，保持不变
     */
    public static String getIMEI() {
        // Cached in a static field, so the lookup runs once per process and every later call
        // returns the same value.
        if (sImei == null) {
            Context context = BaseApplication.mContext;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing permission or an absent telephony service raises an exception here. It
                // is only logged, and the fallbacks below then apply.
                sImei = tm.getDeviceId();
            } catch (Exception e) {
                LogUtil.d("imei:: " + e.getMessage());
            }
            if (TextUtils.isEmpty(sImei)) {
                sImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(sImei)) {
                sImei = "000000000000000";
            }
        }
        return sImei;
    }

    /**
     * 友盟统计事件，id 即 CONSTANT.EVENT_ID 的值
     */
    public static void umengEvent(String eventId) {
        MobclickAgent.onEvent(BaseApplication.mContext, eventId);
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package counts. Its importance must be exactly
            // FOREGROUND; visible is not enough.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * versionName，取不到返回空串
     */
    public static String getVersion() {
        Context context = BaseApplication.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开应用市场的本应用页面（评分）
     */
    public static void gotoMarket() {
        Context context = BaseApplication.mContext;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // With no app to handle the market: scheme, startActivity throws and the user gets the
            // no_market toast instead.
            BaseApplication.showToast(R.string.no_market);
        }
    }

    /**
     * 渠道名：manifest 的 meta-data UMENG_CHANNEL
     */
    public static String getChannelValue() {
        Context context = BaseApplication.mContext;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 签名证书的 SHA1，形如 "AB:CD:..."，没有签名时返回空串
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, with SHA-1 over the certificate's encoded bytes.
            // Any failure, including a missing algorithm, yields an empty string.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(":");
                }
                // Each byte becomes two uppercase hex digits, with a colon between bytes. & 0xff
                // maps the signed byte to 0..255, so -1 prints as FF.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String dateStr, String pattern) {
        try {
            // Locale.US keeps month and day names fixed whatever the device language, and a new
            // formatter per call means none is shared between threads. A null input, a bad pattern
            // or a parse failure all give null.
            return new SimpleDateFormat(pattern, Locale.US).parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * date 为 null 时返回空串
     */
    public static String getDateStr(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Unlike parseDate, an invalid pattern is not caught here and throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * 头像边框颜色随声音：CONSTANT.VOICE_WOMAN / VOICE_MAN / VOICE_KIDS
     */
    public static void changeAvatarBorder(CircleImageView imageView, int voice) {
        int color;
        // Only VOICE_MAN and VOICE_KIDS are matched. Any other value, whether VOICE_WOMAN or not,
        // gets the woman color.
        if (voice == CONSTANT.VOICE_MAN) {
            color = R.color.voice_man;
        } else if (voice == CONSTANT.VOICE_KIDS) {
            color = R.color.voice_kids;
        } else {
            color = R.color.voice_woman;
        }
        imageView.setBorderColor(BaseApplication.getResColor(color));
    }

    /**
     * 频率(Hz)对应的最近的十二平均律音：{CONSTANT.NOTE_NAMES_WITH_SHARPS的下标, 八度}，A4 = 440Hz → {9, 4}
     */
    public static int[] frequencyToNote(double frequency) {
        // 57 is A4 counted in semitones from C0 (4 × 12 + 9), and each doubling of frequency adds
        // 12. Example: 261.63 Hz gives 12 × log2(0.5946) ≈ -9, so 48 → {0, 4}. 880 Hz gives 69 →
        // {9, 5}.
        int semitone = (int) Math.round(57 + 12 * Math.log(frequency / 440) / Math.log(2));
        return new int[]{semitone % 12, semitone / 12};
    }

    /**
     * 音高指示(pager_item的note_position_layout，在line_layout中，高20dp)对准音名+八度("A4")时的top，
     * 与buildLpNew同一大谱表：每音级5dp，C2在底部上方2个音级；升号("H")再高半个音级
     */
    public static int getNoteTop(Context context, String letterOctave, String markId) {
        int step = Integer.parseInt(letterOctave.substring(1)) * 7 + NOTE_LETTERS.indexOf(letterOctave.charAt(0));
        int halfHeight = Dp2PxUtils.dp2px(5);
        // Uses the same step count as buildLpNew. "A4" is step 33, so center is 21 halfHeights,
        // and a sharp mark adds halfHeight / 2 in integer pixels.
        int center = (step - 12) * halfHeight + ("H".equals(markId) ? halfHeight / 2 : 0);
        // The layout measures from the top, so the bottom-based center is subtracted from the
        // staff height. Another 10 dp, half the indicator's 20 dp, is then subtracted to put its
        // middle on the note.
        return context.getResources().getDimensionPixelSize(R.dimen.sight_staff_height) - center - Dp2PxUtils.dp2px(10);
    }

    /**
     * 录音文件的完整路径（files/record目录，不存在时创建）
     */
    public static String getRecordFile(String fileName) {
        File dir = new File(BaseApplication.mContext.getFilesDir(), "record");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /**
     * 录音文件名：题目id_type_时间.wav。带时间，所以录音时的临时文件和保存的文件不会同名（flag不影响文件名）
     */
    public static String buildRecordFile(int type, int msqId, boolean flag) {
        return msqId + "_" + type + "_" + System.currentTimeMillis() + ".wav";
    }

    /**
     * 录音的PCM(16位单声道)加上44字节的WAV头，按bufferSize分块复制到outFilename
     */
    public static void copyWaveFile(int sampleRate, int bufferSize, String inFilename, String outFilename) {
        try {
            FileInputStream in = new FileInputStream(inFilename);
            FileOutputStream out = new FileOutputStream(outFilename);
            // The whole input length is the data size. The RIFF size field is that plus 36, the
            // header bytes that follow its first 8.
            int dataLen = (int) in.getChannel().size();
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The little-endian fields follow the standard WAV layout: fmt size 16, format 1
            // (PCM), 1 channel, the sample rate, byte rate sampleRate * 2 (88200 at 44100 Hz),
            // block align 2 and 16 bits.
            header.put("RIFF".getBytes()).putInt(dataLen + 36).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataLen);
            out.write(header.array());
            byte[] data = new byte[bufferSize];
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
