/*
 * Serializable query with start and limit, userNo, qcsId and a scene that defaults to 0.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class CollectListReq implements Serializable {
    public int start;
    public int limit;
    public String userNo;
    public int qcsId;
    public int scene = 0;
}
