/*
 * Event with attachId, fileName, progress and position, all set by the constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 下载进度
 */

public class DownloadProcessEvent {
    public int attachId;
    public int progress;
    public String fileName;
    public int position;

    /**
     * Argument order differs from field order, with fileName before progress.
     */
    public DownloadProcessEvent(int attachId, String fileName, int progress, int position) {
        this.attachId = attachId;
        this.progress = progress;
        this.fileName = fileName;
        this.position = position;
    }
}
