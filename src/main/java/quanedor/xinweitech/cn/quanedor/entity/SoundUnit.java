/*
 * Serializable record of one sampled sound: two frequency values, an amplitude, note name, octave,
 * accidental and a recordTime string. All fields are public and also have getters and setters; the
 * one constructor sets only the two frequencies, the octave and the notes.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class SoundUnit implements Serializable {
    public String recordTime;
    public double normal_frequency;
    public double standard_frequency;
    public double amplitude;
    public String notes;
    public int octave;
    public String sharps;

    /**
     * recordTime and sharps stay null and amplitude stays 0.0 until set afterwards.
     */
    public SoundUnit(double normal_frequency, double standard_frequency, int octave, String notes) {
        this.normal_frequency = normal_frequency;
        this.standard_frequency = standard_frequency;
        this.octave = octave;
        this.notes = notes;
    }

    /**
     * No constructor takes amplitude, so it is 0.0 unless setAmplitude or the field was assigned.
     */
    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public double getNormal_frequency() {
        return normal_frequency;
    }

    public void setNormal_frequency(double normal_frequency) {
        this.normal_frequency = normal_frequency;
    }

    public double getStandard_frequency() {
        return standard_frequency;
    }

    public void setStandard_frequency(double standard_frequency) {
        this.standard_frequency = standard_frequency;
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

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
