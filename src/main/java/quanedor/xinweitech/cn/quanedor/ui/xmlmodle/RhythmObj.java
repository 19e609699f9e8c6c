/*
 * Holds six int settings, each with a getter and setter; there is only the implicit no-argument
 * constructor, so a new object starts with every field at 0 until the setters are called.
 */
package quanedor.xinweitech.cn.quanedor.ui.xmlmodle;

public class RhythmObj {
    /**
     * rhythmNum and keySignature share names with NoteObj fields, but nothing here links the two
     * classes, so keeping them consistent is up to the caller.
     */
    private int rhythmNum;
    private int keySignature;
    private int beat;
    private int beatType;
    private int speedType;
    private int speed;

    public int getKeySignature() {
        return keySignature;
    }

    public void setKeySignature(int keySignature) {
        this.keySignature = keySignature;
    }

    public int getBeat() {
        return beat;
    }

    public void setBeat(int beat) {
        this.beat = beat;
    }

    public int getBeatType() {
        return beatType;
    }

    public void setBeatType(int beatType) {
        this.beatType = beatType;
    }

    public int getRhythmNum() {
        return rhythmNum;
    }

    public void setRhythmNum(int rhythmNum) {
        this.rhythmNum = rhythmNum;
    }

    public int getSpeedType() {
        return speedType;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
