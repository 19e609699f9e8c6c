/*
 * Serializable pair of an int key and its text.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

/**
 * @desc text key字典数据
 */
public class DicMap implements Serializable {

    public int key;

    public String text;
}
