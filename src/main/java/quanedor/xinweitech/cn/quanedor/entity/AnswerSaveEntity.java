/*
 * Response extending BaseEntity whose data object carries a single uaqId.
 */
package quanedor.xinweitech.cn.quanedor.entity;

public class AnswerSaveEntity extends BaseEntity {
    public Data data;

    public class Data {
        public int uaqId;
    }
}
