/*
 * Serializable holder for a resource package's title, status, prices, size, times and download
 * details, plus a list of Item entries that carry only a quNo and a title. It has no annotations
 * and no methods.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;
import java.util.List;

public class ResPackage implements Serializable {

    public int quNo;
    public int attachId;
    public String title;
    public DicMap status;
    public double oldPrice;
    public double price;
    public double vmSum;
    public String summary;

    public List<Item> list;

    public String imgUrl;

    public String sizeStr;
    public String updateTime;

    public String useEndTime;

    public String downloadUrl;
    public String fileKey;

    /**
     * Item is Serializable too, which Java serialization of a ResPackage needs because its list
     * field holds Items.
     */
    public static class Item implements Serializable {
        public int quNo;
        public String title;

    }
}
