/*
 * Serializable pair of a row number and a count, set by the constructor.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

/**
 * Describe: 行号与数量
 */
public class CuontNum implements Serializable {
    public int recNo;
    public int count;

    public CuontNum(int recNo, int count) {
        this.recNo = recNo;
        this.count = count;
    }
}
