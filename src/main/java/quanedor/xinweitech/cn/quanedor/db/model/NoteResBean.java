/*
 * Groups three int ids, resId, hResId and lResId, as public fields; the no-arg constructor leaves
 * all three at 0.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

/**
 * Describe: 高低音区域
 */
public class NoteResBean implements Serializable{
    public int resId;
    public int hResId;
    public int lResId;

    public NoteResBean() {
    }

    public NoteResBean(int resId, int hResId, int lResId) {
        this.resId = resId;
        this.hResId = hResId;
        this.lResId = lResId;
    }
}
