/*
 * Downloads a URL to a local file on a background thread, resuming from the existing file length
 * with an HTTP Range header when the stored total is larger, and posts progress as
 * DownloadProcessEvent objects on EventBus scaled to 0..maxProgress. The constructor loads or
 * creates the Attach record for the id, and run() saves the server's content length into it so a
 * later run can compare the file size and choose to skip, resume or restart. Completion and error
 * notices run through the supplied Handler, and cancel() sets a flag that the read loop checks
 * after each buffer. A second path enqueues a system DownloadManager request and logs its status
 * when a completion broadcast arrives.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.event.DownloadProcessEvent;

public class DownloadTask implements Runnable {
    /**
     * volatile so that a cancel() call from another thread is seen by the read loop in run(); the
     * completion runnable also sets it.
     */
    volatile boolean canceled;
    /**
     * Top of the progress scale: bytes map onto 0..90, so 5000 of 10000 bytes gives 0.5 * 90 = 45.
     */
    int maxProgress = 90;
    String mUrl;
    String mFileName;
    int mPosition;
    int mAttachId;
    Attach mAttach;
    Handler mHandler;

    public DownloadTask(Handler handler, String url, String fileName, int position, int attachId) {
        mUrl = url;
        mFileName = fileName;
        mHandler = handler;
        mPosition = position;
        mAttachId = attachId;
        // Runs a database query in the constructor, on the calling thread. A missing record gets a
        // fresh Attach with this id; fileName is overwritten either way, while totalLength keeps
        // whatever was stored, and run() uses that value to choose between skip, resume and
        // restart.
        mAttach = AttachManager.getInstance().queryById(attachId);
        if (mAttach == null) {
            mAttach = new Attach();
            mAttach.attachId=attachId;
        }
        mAttach.fileName=fileName;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            File file = new File(mFileName);
            long sum = 0;
            boolean isAppend=false;
            LogUtil.d("downloading begin:: "+mFileName);
            if (file.exists()) {
                if(mAttach.totalLength==file.length()){
                    // already fully downloaded: replay the progress quickly
                    for(int i=0;i<maxProgress;i++){
                        // Schedules 90 handler posts 20 ms apart (delays 0 to 1780 ms) that replay
                        // progress 1..90 without any request; if the download page is not alive,
                        // only the last post, with progress 90, calls afterDownload.
                        final int progress=i+1;
                        int delay=i*20;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(BaseApplication.getInstance().downloadPageAlive) {
                                    EventBus.getDefault().post(new DownloadProcessEvent(mAttachId, mFileName, progress, mPosition));
                                }else if(progress==maxProgress){
                                    CommonUtil.afterDownload(new File(mFileName),true);
                                }
                            }
                        },delay);
                    }
                    LogUtil.d("downloading file length:: "+file.length());
                    return;
                }
                // sum starts at the bytes already on disk so that progress includes them; with a
                // stored total of 1000 and a 400-byte file the header becomes bytes=400-1000.
                sum = file.length();
                if(mAttach.totalLength>file.length()){
                    isAppend=true;
                    conn.setRequestProperty("Range", "bytes=" + sum + "-"+mAttach.totalLength);
                }else if(mAttach.totalLength==0){
                    isAppend=false;
                    sum=0;
                }
                LogUtil.d("downloading file length:: "+file.length()+",totolLength::"+mAttach.totalLength);
            }
            conn.setUseCaches(false);
            // Any status other than 200 or 206 skips the whole block, so nothing is written and no
            // event or toast follows.
            int code = conn.getResponseCode();
            if (code == 200||code==206) {
                conn.connect();
                // For a 206 answer this length covers only the remaining bytes, which is why the
                // append branch below replaces it with the stored full total.
                long totalLength = conn.getContentLength();
                // A 200 answer is the whole body, even to a Range request, so the file starts over.
                if (code == 200) {
                    isAppend = false;
                    sum = 0;
                }
                InputStream is = conn.getInputStream();
                // The second argument opens the file in append mode for a resume and truncates it
                // otherwise.
                FileOutputStream fos = new FileOutputStream(mFileName, isAppend);
                int temp;
                byte[] buf = new byte[10240];
                // On a fresh or restarted download, the new length is saved to the database so a
                // later run can compare it with the file size.
                if (file.exists()&&isAppend) {
                    totalLength=mAttach.totalLength;
                } else{
                    mAttach.totalLength = totalLength;
                    AttachManager.getInstance().insertOrUpdate(mAttach);
                }
                while ((temp = is.read(buf)) > 0) {
                    fos.write(buf, 0, temp);
                    sum += temp;
                    // Integer truncation: 4500 of 10000 bytes gives 0.45 * 90 = 40.5, which
                    // becomes 40.
                    progress=(int) (((float)sum / totalLength)*maxProgress);
                    LogUtil.d("downloading sum ::"+sum+",totalLength::"+totalLength);
                    // An event is posted only when the integer progress rises. That means at most
                    // one event per step instead of one per 10 KB buffer.
                    // maxProgress itself is left to the completion event below, so it comes once.
                    if (progress >= lastRate+1 && progress < maxProgress) {
                        lastRate=progress;
                        LogUtil.d("downloading progress "+progress+",readCount::"+temp);
                        if(BaseApplication.getInstance().downloadPageAlive) {
                            EventBus.getDefault().post(new DownloadProcessEvent(mAttachId, mFileName, progress, mPosition));
                        }

                    }

                    // The flag is read only after a buffer is written, so up to one more 10 KB
                    // buffer lands in the file after cancel().
                    if (canceled) {
                        break;
                    }
                }

                // temp holds the last read result, so it is <= 0 only when the stream ended; a
                // cancel break leaves it positive and skips the completion step.
                if (temp <= 0) {
                    // After 300 ms this posts progress 90 once or, with the page closed, runs
                    // afterDownload and records a success event; it then sets canceled.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(BaseApplication.getInstance().downloadPageAlive) {
                                EventBus.getDefault().post(new DownloadProcessEvent(mAttachId, mFileName, maxProgress, mPosition));
                            }else {
                                CommonUtil.afterDownload(new File(mFileName),true);
                                CommonUtil.umengEvent("download_success");
                            }
                            canceled=true;
                        }
                    }, 300);
                }
                fos.close();
                is.close();
            }
        } catch (MalformedURLException e) {
            // Every exception path shows the same download_error toast, posted through the handler
            // so that it runs on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.showToast(R.string.download_error);
                }
            });
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.showToast(R.string.download_error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.d("--downloading ioException "+e.getMessage());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.showToast(R.string.download_error);
                }
            });
        }

    }

    /**
     * Besides setting the flag, sends DOWNLOAD_CANCEL to the handler so its owner can react at
     * once, while the download itself stops only after the current buffer.
     */
    public void cancel() {
        canceled = true;
        mHandler.sendEmptyMessage(CONSTANT.DOWNLOAD_CANCEL);
    }
    /**
     * downloadManager and mTaskId are set only by downloadFile and are used by
     * checkDownloadStatus.
     */
    DownloadManager downloadManager;
    int progress;
    int lastRate;

    long mTaskId;

    /**
     * Enqueues a system download saved under the public "download" directory as versionName, with
     * roaming off and a visible notification, keeps its id in mTaskId, and registers the receiver
     * for completion broadcasts.
     */
    private void downloadFile(String versionUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension; an unknown extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir("/download/", versionName);
        downloadManager = (DownloadManager) BaseApplication.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        BaseApplication.mContext.registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }
    /**
     * Responds to every ACTION_DOWNLOAD_COMPLETE broadcast by querying the task whose id is in
     * mTaskId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };
    /**
     * Needs downloadFile to have run first, because downloadManager and mTaskId come only from
     * there; the query matches the single task id and reads its first row.
     */
    public void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        //筛选下载任务，传入任务ID，可变参数
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSizeIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            String title = c.getString(titleIdx);
            int fileSize = c.getInt(fileSizeIdx);
            int bytesDL = c.getInt(bytesDLIdx);
            c.getInt(reasonIdx);
            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

            Log.d("tag", sb.toString());

            // Display the status
            switch (status) {
                // PAUSED and PENDING have no break, so a paused task also logs the PENDING and
                // RUNNING lines before reaching the break under RUNNING.
                case DownloadManager.STATUS_PAUSED:
                    Log.v("tag", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("tag", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    Log.v("tag", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.v("tag", "下载完成");
                    break;
                // A failed task is also removed from DownloadManager, which discards any partial
                // download.
                case DownloadManager.STATUS_FAILED:
                    Log.v("tag", "STATUS_FAILED");
                    //清除已下载的内容
                    downloadManager.remove(mTaskId);
                    break;
                default:
                    break;
            }

        }

    }

}
