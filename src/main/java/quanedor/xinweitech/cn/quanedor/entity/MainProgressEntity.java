/*
 * Holds the data for one progress circle. Values are fixed in the constructor and only read
 * through getters, and nothing here enforces the 0..100 range.
 */
package quanedor.xinweitech.cn.quanedor.entity;

/**
 * One circle of MainProgressAdapter: image resource, name and progress 0..100.
 */
public class MainProgressEntity {
    private int image;
    private String name;
    private int progress;

    public MainProgressEntity(int image, String name, int progress) {
        this.image = image;
        this.name = name;
        this.progress = progress;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }
}
