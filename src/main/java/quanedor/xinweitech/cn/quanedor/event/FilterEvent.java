/*
 * Holds filter choices, three integer flags and three string lists, and reports whether any of
 * them differs from its default.
 */
package quanedor.xinweitech.cn.quanedor.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */

public class FilterEvent {
    public int position;
    public int sexType = 0;
    public int isCollect = 0;
    public int natureVoice = 0;
    public List<String> rngIdList = new ArrayList<>();
    public List<String> pptyList = new ArrayList<>();
    public List<String> inverseList = new ArrayList<>();

    /**
     * Returns true if any flag is nonzero or any list is non-empty, so sexType 2 alone gives true;
     * position is not checked.
     */
    public boolean hasFilter() {
        if (sexType != 0 || isCollect != 0 || natureVoice != 0
                || rngIdList.size() != 0 || pptyList.size() != 0 || inverseList.size() != 0) {
            return true;
        }
        return false;
    }
}
