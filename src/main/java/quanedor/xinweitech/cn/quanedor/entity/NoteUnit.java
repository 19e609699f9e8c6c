/*
 * Serializable description of one note: letter name, octave, accidental, measured and expected
 * frequency, and begin and end times kept as strings. The three constructors fill different
 * subsets and leave the rest at default values, so callers must allow null strings and zero
 * numbers. Only noteKey and normalFrequency are public fields; the others go through getters and
 * setters.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class NoteUnit implements Serializable {
    public String noteKey;
    public double normalFrequency;// 录制规定频率
    private String beginTime;// 开始时间
    private String endTime;// 结束时间
    private double frequency;// 实际录制频率
    private int octave;// 组别
    private String sharps;// #或b
    private String notes;// C,D,E,F,G,A,B

    /**
     * Sets name, octave and both frequencies; times, sharps and noteKey stay null.
     */
    public NoteUnit(String notes, int octave, double frequency, double normalFrequency) {
        this.notes = notes;
        this.octave = octave;
        this.frequency = frequency;
        this.normalFrequency = normalFrequency;
    }

    /**
     * Frequency only, so getNotes then returns null and getOctave returns 0.
     */
    public NoteUnit(double frequency) {
        this.frequency = frequency;
    }

    /**
     * Leaves normalFrequency at 0.0 and noteKey null.
     */
    public NoteUnit(String beginTime, String endTime, double frequency, int octave, String sharps, String notes) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.frequency = frequency;
        this.octave = octave;
        this.sharps = sharps;
        this.notes = notes;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public String getSharps() {
        return sharps;
    }

    public void setSharps(String sharps) {
        this.sharps = sharps;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
