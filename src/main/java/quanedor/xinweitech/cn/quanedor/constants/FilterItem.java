package quanedor.xinweitech.cn.quanedor.constants;

/**
 * One cell of the filter dialog: a text cell (name) or an image cell (resId), and the value it
 * filters by.
 */
public class FilterItem {
    public String name;
    public String value;
    public int resId;

    public FilterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public FilterItem(String name, String value, int resId) {
        this(name, value);
        this.resId = resId;
    }
}
