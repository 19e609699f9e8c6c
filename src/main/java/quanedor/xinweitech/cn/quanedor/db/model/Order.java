/*
 * Plain serializable order model with public title, update time, bill number, payment amount and
 * payment status fields; its BaseModel hooks do nothing, and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * @desc 简单订单model
 */
@DatabaseTable
public class Order implements BaseModel {

    /**
     * A fixed serialization id keeps earlier serialized Orders readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 6079788363862247150L;

    public String title;//订单标题
    public String updateTime;//更新时间
    public String billNum;//订单号
    public float payPrice;//支付金额
    public int payStatus;//支付状态

    @Override
    public DicMap parseDicMap(String key) {
        return null;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

}
