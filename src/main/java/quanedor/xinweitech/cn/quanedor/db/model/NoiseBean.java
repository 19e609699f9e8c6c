/*
 * Holds one row of note data as a plain serializable value object with 19 fields: seven ints, one
 * double and eleven Strings. Each field can be reached directly or through a getter and setter,
 * and toString prints all of them. It has no persistence annotations and no logic beyond storing
 * values.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

/**
 * Describe: 首调唱法基本音表
 */
public class NoiseBean implements Serializable{
    public int id;
    public int note_id;
    public int note_row;
    public String mark_id;
    /**
     * rng_id and rng_nm are stored side by side, and nothing keeps them in agreement.
     */
    public int rng_id;
    public int octave;
    public String rng_nm;
    public String note_name;
    public String symbol;
    public int midi_nr;
    /**
     * fqncy_nr is the only double, so toString prints it in Double's default form: 3 shows as 3.0.
     */
    public double fqncy_nr;
    public String stave_id;
    /**
     * sngl_tn_id is an int here, while IntervalBean holds its sngl_tn_id_1 and sngl_tn_id_2 as
     * Strings, so moving values between the two needs a conversion.
     */
    public int sngl_tn_id;
    public String stnd_fg;
    public String dsply_fg;
    public String ntl_alt_fg;
    public String aud_nm;
    public String sghtsng_rng_fg;
    public String business_meaning;

    /**
     * Leaves the seven ints at 0, fqncy_nr at 0.0 and all eleven Strings null.
     */
    public NoiseBean() {
    }

    /**
     * Parameters follow the field declaration order exactly. When adding a field, keep the
     * declaration, this parameter list, the assignments and toString in step.
     */
    public NoiseBean(int id, int note_id, int note_row, String mark_id, int rng_id, int octave, String rng_nm, String note_name, String symbol, int midi_nr, double fqncy_nr, String stave_id, int sngl_tn_id, String stnd_fg, String dsply_fg, String ntl_alt_fg, String aud_nm, String sghtsng_rng_fg, String business_meaning) {
        this.id = id;
        this.note_id = note_id;
        this.note_row = note_row;
        this.mark_id = mark_id;
        this.rng_id = rng_id;
        this.octave = octave;
        this.rng_nm = rng_nm;
        this.note_name = note_name;
        this.symbol = symbol;
        this.midi_nr = midi_nr;
        this.fqncy_nr = fqncy_nr;
        this.stave_id = stave_id;
        this.sngl_tn_id = sngl_tn_id;
        this.stnd_fg = stnd_fg;
        this.dsply_fg = dsply_fg;
        this.ntl_alt_fg = ntl_alt_fg;
        this.aud_nm = aud_nm;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
        this.business_meaning = business_meaning;
    }

    /**
     * Each getter and setter reads or writes the public field of the same name with no checks, so
     * direct field access and accessor calls change the same value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public int getNote_row() {
        return note_row;
    }

    public void setNote_row(int note_row) {
        this.note_row = note_row;
    }

    public String getMark_id() {
        return mark_id;
    }

    public void setMark_id(String mark_id) {
        this.mark_id = mark_id;
    }

    public int getRng_id() {
        return rng_id;
    }

    public void setRng_id(int rng_id) {
        this.rng_id = rng_id;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public String getRng_nm() {
        return rng_nm;
    }

    public void setRng_nm(String rng_nm) {
        this.rng_nm = rng_nm;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getMidi_nr() {
        return midi_nr;
    }

    public void setMidi_nr(int midi_nr) {
        this.midi_nr = midi_nr;
    }

    public double getFqncy_nr() {
        return fqncy_nr;
    }

    public void setFqncy_nr(double fqncy_nr) {
        this.fqncy_nr = fqncy_nr;
    }

    public String getStave_id() {
        return stave_id;
    }

    public void setStave_id(String stave_id) {
        this.stave_id = stave_id;
    }

    public int getSngl_tn_id() {
        return sngl_tn_id;
    }

    public void setSngl_tn_id(int sngl_tn_id) {
        this.sngl_tn_id = sngl_tn_id;
    }

    public String getStnd_fg() {
        return stnd_fg;
    }

    public void setStnd_fg(String stnd_fg) {
        this.stnd_fg = stnd_fg;
    }

    public String getDsply_fg() {
        return dsply_fg;
    }

    public void setDsply_fg(String dsply_fg) {
        this.dsply_fg = dsply_fg;
    }

    public String getNtl_alt_fg() {
        return ntl_alt_fg;
    }

    public void setNtl_alt_fg(String ntl_alt_fg) {
        this.ntl_alt_fg = ntl_alt_fg;
    }

    public String getAud_nm() {
        return aud_nm;
    }

    public void setAud_nm(String aud_nm) {
        this.aud_nm = aud_nm;
    }

    public String getSghtsng_rng_fg() {
        return sghtsng_rng_fg;
    }

    public void setSghtsng_rng_fg(String sghtsng_rng_fg) {
        this.sghtsng_rng_fg = sghtsng_rng_fg;
    }

    public String getBusiness_meaning() {
        return business_meaning;
    }

    public void setBusiness_meaning(String business_meaning) {
        this.business_meaning = business_meaning;
    }

    @Override
    public String toString() {
        // Numbers are printed bare and Strings inside single quotes; a null String prints as
        // 'null', which looks the same as the text "null".
        return "NoiseBean{" +
                "id=" + id +
                ", note_id=" + note_id +
                ", note_row=" + note_row +
                ", mark_id='" + mark_id + '\'' +
                ", rng_id=" + rng_id +
                ", octave=" + octave +
                ", rng_nm='" + rng_nm + '\'' +
                ", note_name='" + note_name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", midi_nr=" + midi_nr +
                ", fqncy_nr=" + fqncy_nr +
                ", stave_id='" + stave_id + '\'' +
                ", sngl_tn_id=" + sngl_tn_id +
                ", stnd_fg='" + stnd_fg + '\'' +
                ", dsply_fg='" + dsply_fg + '\'' +
                ", ntl_alt_fg='" + ntl_alt_fg + '\'' +
                ", aud_nm='" + aud_nm + '\'' +
                ", sghtsng_rng_fg='" + sghtsng_rng_fg + '\'' +
                ", business_meaning='" + business_meaning + '\'' +
                '}';
    }
}
