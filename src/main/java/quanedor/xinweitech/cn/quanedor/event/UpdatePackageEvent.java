/*
 * Event with attachId, fileName and position; the no-argument constructor leaves them 0, null and
 * 0.
 */
package quanedor.xinweitech.cn.quanedor.event;

public class UpdatePackageEvent {
    public int attachId;
    public String fileName;
    public int position;

    public UpdatePackageEvent() {
    }

    public UpdatePackageEvent(int attachId, String fileName, int position) {
        this.attachId = attachId;
        this.fileName = fileName;
        this.position = position;
    }
}
