/*
 * Singleton data manager for Attach rows: getInstance builds one on first use, clearInstance drops
 * it so the next call creates a fresh one (optionally clearing the Attach table first), and
 * queryById narrows the base result to Attach.
 */
package quanedor.xinweitech.cn.quanedor.db.manager;

import quanedor.xinweitech.cn.quanedor.db.DBManagerImpl;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;

public class AttachManager extends DBManagerImpl {

    public static AttachManager instance = new AttachManager(Attach.class);

    public static void clearInstance(boolean isClearData) {
        // getInstance runs before clear, so the table is cleared even if the field was already
        // null from an earlier clear.
        if (isClearData) getInstance().clear(Attach.class);
        instance = null;
    }

    private AttachManager() {
    }

    private AttachManager(Class cls) {
        super(cls);
    }

    public static AttachManager getInstance() {
        if (null == instance) {
            instance = new AttachManager(Attach.class);
        }
        return instance;
    }

    @Override
    public Attach queryById(Object id) {
        return (Attach) super.queryById(id);
    }
}
