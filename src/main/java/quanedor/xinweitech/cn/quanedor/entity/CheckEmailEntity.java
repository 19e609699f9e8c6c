package quanedor.xinweitech.cn.quanedor.entity;

/**
 * The answer carries no data, only err and errMsg.
 */
public class CheckEmailEntity extends BaseEntity {
}
