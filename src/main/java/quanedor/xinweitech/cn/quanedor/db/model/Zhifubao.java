/*
 * Holds seven public String fields under @DatabaseTable, none of them carrying @DatabaseField. It
 * implements the BaseModel methods as no-ops, and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Zhifubao implements BaseModel {
    /**
     * A fixed serialVersionUID keeps the serialized form's version from changing when the class is
     * edited and recompiled.
     */
    private static final long serialVersionUID = 6079788363862247150L;

    public String partner;
    public String appId;
    public String privateKey;
    public String publicKey;
    public String callbackUrl;

    public String seller;
    public String billNum;


    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }
}
