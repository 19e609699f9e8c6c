/*
 * Contract for serializable models that convert between a stored string form and parsed fields.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

public interface BaseModel extends Serializable {

    /**
     * 获取字典数据
     *
     * @return
     */
    DicMap parseDicMap(String dicStr);

    /**
     * 获取所有字典数据
     */
    void parseAllDicMap();

    /**
     * 生成所有字典数据
     */
    void allDicStr();
}
