/*
 * Event carrying a qcsId; position is public and stays 0 unless assigned.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 删除收藏
 */

public class CollectDeleteEvent {
    public int qcsId;
    public int position;

    public CollectDeleteEvent(int qcsId) {
        this.qcsId = qcsId;
    }
}
