/*
 * Stores qcsId-to-level pairs in a static map, so every instance's put and clear share state.
 */
package quanedor.xinweitech.cn.quanedor.event;

import java.util.HashMap;
import java.util.Map;

public class ComputeEvent {
    public static Map<Integer, Integer> levelMap = new HashMap<>();

    public static void clear() {
        levelMap.clear();
    }

    public void put(int qcsId, int level) {
        levelMap.put(qcsId, level);
    }
}
