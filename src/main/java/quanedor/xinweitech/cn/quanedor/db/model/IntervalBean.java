/*
 * Plain serializable value object with twelve private fields, reached only through getters and
 * setters. It has no logic and no persistence annotations; the no-arg constructor leaves ints at 0
 * and strings null, and the full constructor fills every field.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

public class IntervalBean  implements Serializable{
    private int id;
    /**
     * Declared before chd_id, but the constructor takes chd_id first; both are Strings, so swapped
     * arguments still compile.
     */
    private String inte_midi_id;
    private String chd_id;
    /**
     * midi_id_1 and midi_id_2 are ints, while the matching sngl_tn_id_1 and sngl_tn_id_2 are
     * Strings.
     */
    private int midi_id_1;
    private int midi_id_2;
    private String sngl_tn_id_1;
    private String sngl_tn_id_2;
    /**
     * rng_id and rng_nm sit side by side, and nothing keeps them in agreement.
     */
    private int rng_id;
    private String rng_nm;
    private String ntl_alt_fg;
    private String dsply_fg;
    private String sghtsng_rng_fg;

    public IntervalBean() {
    }

    /**
     * Arguments are matched to fields by name, not by declaration order: new IntervalBean(1, "a",
     * "b", …) stores "a" in chd_id and "b" in inte_midi_id.
     */
    public IntervalBean(int id, String chd_id, String inte_midi_id, int midi_id_1, int midi_id_2, String sngl_tn_id_1, String sngl_tn_id_2, int rng_id, String rng_nm, String ntl_alt_fg, String dsply_fg, String sghtsng_rng_fg) {
        this.id = id;
        this.chd_id = chd_id;
        this.inte_midi_id = inte_midi_id;
        this.midi_id_1 = midi_id_1;
        this.midi_id_2 = midi_id_2;
        this.sngl_tn_id_1 = sngl_tn_id_1;
        this.sngl_tn_id_2 = sngl_tn_id_2;
        this.rng_id = rng_id;
        this.rng_nm = rng_nm;
        this.ntl_alt_fg = ntl_alt_fg;
        this.dsply_fg = dsply_fg;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
    }

    /**
     * Accessors add no checks. Every field is a primitive or an immutable String, so values can be
     * returned as they are.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChd_id() {
        return chd_id;
    }

    public void setChd_id(String chd_id) {
        this.chd_id = chd_id;
    }

    public String getInte_midi_id() {
        return inte_midi_id;
    }

    public void setInte_midi_id(String inte_midi_id) {
        this.inte_midi_id = inte_midi_id;
    }

    public int getMidi_id_1() {
        return midi_id_1;
    }

    public void setMidi_id_1(int midi_id_1) {
        this.midi_id_1 = midi_id_1;
    }

    public int getMidi_id_2() {
        return midi_id_2;
    }

    public void setMidi_id_2(int midi_id_2) {
        this.midi_id_2 = midi_id_2;
    }

    public String getSngl_tn_id_1() {
        return sngl_tn_id_1;
    }

    public void setSngl_tn_id_1(String sngl_tn_id_1) {
        this.sngl_tn_id_1 = sngl_tn_id_1;
    }

    public String getSngl_tn_id_2() {
        return sngl_tn_id_2;
    }

    public void setSngl_tn_id_2(String sngl_tn_id_2) {
        this.sngl_tn_id_2 = sngl_tn_id_2;
    }

    public int getRng_id() {
        return rng_id;
    }

    public void setRng_id(int rng_id) {
        this.rng_id = rng_id;
    }

    public String getRng_nm() {
        return rng_nm;
    }

    public void setRng_nm(String rng_nm) {
        this.rng_nm = rng_nm;
    }

    public String getNtl_alt_fg() {
        return ntl_alt_fg;
    }

    public void setNtl_alt_fg(String ntl_alt_fg) {
        this.ntl_alt_fg = ntl_alt_fg;
    }

    public String getDsply_fg() {
        return dsply_fg;
    }

    public void setDsply_fg(String dsply_fg) {
        this.dsply_fg = dsply_fg;
    }

    public String getSghtsng_rng_fg() {
        return sghtsng_rng_fg;
    }

    public void setSghtsng_rng_fg(String sghtsng_rng_fg) {
        this.sghtsng_rng_fg = sghtsng_rng_fg;
    }

}
