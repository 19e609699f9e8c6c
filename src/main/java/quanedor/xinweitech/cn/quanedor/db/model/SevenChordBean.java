/*
 * Serializable holder for one SevenChordBean record of twenty private fields, set all at once
 * through the constructor and read or replaced one at a time through matching getters and setters.
 * Nothing is validated or derived: every accessor returns or stores its field unchanged, so nulls
 * and any int values pass through.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

public class SevenChordBean implements  Serializable {

    /**
     * id is an int kept apart from the String svn_chd_id, and the class does not tie the two
     * together.
     */
    private  int id;
    private String svn_chd_id;
    private  String svn_chd_midi_id;
    /**
     * The four int fields midi_id_1 to midi_id_4 sit beside the four String fields sngl_tn_id_1 to
     * sngl_tn_id_4. Only the numeric suffix links each pair, and no code here checks them against
     * svn_chd_midi_id.
     */
    private  int midi_id_1;
    private  int midi_id_2;
    private  int midi_id_3;
    private  int midi_id_4;
    private  String sngl_tn_id_1;
    private  String sngl_tn_id_2;
    private  String sngl_tn_id_3;
    private  String sngl_tn_id_4;
    private  String chd_ppty_id;
    private  int chd_invsn_id;
    private  String chd_arng_id;
    /**
     * rng_id is an int while rng_nm is a String, and chd_ppty_id likewise has chd_ppty_nm. Each id
     * and its name are set separately, so nothing keeps them matching.
     */
    private int rng_id	;
    private  String rng_nm;
    private  String chd_ppty_nm;
    /**
     * dsply_fg and sghtsng_rng_fg are Strings rather than booleans, so any text, including null,
     * is stored as given.
     */
    private  String dsply_fg;
    private  String sghtsng_rng_fg;
    private  String aud_nm;

    /**
     * Parameters follow field declaration order exactly. Runs of same-typed arguments, such as the
     * four midi ints or the four sngl_tn Strings, sit side by side, so a swapped pair still
     * compiles and lands in the wrong field.
     */
    public SevenChordBean(int id, String svn_chd_id, String svn_chd_midi_id, int midi_id_1, int midi_id_2, int midi_id_3, int midi_id_4, String sngl_tn_id_1, String sngl_tn_id_2, String sngl_tn_id_3, String sngl_tn_id_4, String chd_ppty_id, int chd_invsn_id, String chd_arng_id, int rng_id, String rng_nm, String chd_ppty_nm, String dsply_fg, String sghtsng_rng_fg, String aud_nm) {
        this.id = id;
        this.svn_chd_id = svn_chd_id;
        this.svn_chd_midi_id = svn_chd_midi_id;
        this.midi_id_1 = midi_id_1;
        this.midi_id_2 = midi_id_2;
        this.midi_id_3 = midi_id_3;
        this.midi_id_4 = midi_id_4;
        this.sngl_tn_id_1 = sngl_tn_id_1;
        this.sngl_tn_id_2 = sngl_tn_id_2;
        this.sngl_tn_id_3 = sngl_tn_id_3;
        this.sngl_tn_id_4 = sngl_tn_id_4;
        this.chd_ppty_id = chd_ppty_id;
        this.chd_invsn_id = chd_invsn_id;
        this.chd_arng_id = chd_arng_id;
        this.rng_id = rng_id;
        this.rng_nm = rng_nm;
        this.chd_ppty_nm = chd_ppty_nm;
        this.dsply_fg = dsply_fg;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
        this.aud_nm = aud_nm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscores of their fields, as in getSvn_chd_id, so callers must
     * use those exact spellings.
     */
    public String getSvn_chd_id() {
        return svn_chd_id;
    }

    public void setSvn_chd_id(String svn_chd_id) {
        this.svn_chd_id = svn_chd_id;
    }

    public String getSvn_chd_midi_id() {
        return svn_chd_midi_id;
    }

    public void setSvn_chd_midi_id(String svn_chd_midi_id) {
        this.svn_chd_midi_id = svn_chd_midi_id;
    }

    public int getMidi_id_1() {
        return midi_id_1;
    }

    /**
     * Setters accept any int, including zero or negative values, with no range check.
     */
    public void setMidi_id_1(int midi_id_1) {
        this.midi_id_1 = midi_id_1;
    }

    public int getMidi_id_2() {
        return midi_id_2;
    }

    public void setMidi_id_2(int midi_id_2) {
        this.midi_id_2 = midi_id_2;
    }

    public int getMidi_id_3() {
        return midi_id_3;
    }

    public void setMidi_id_3(int midi_id_3) {
        this.midi_id_3 = midi_id_3;
    }

    public int getMidi_id_4() {
        return midi_id_4;
    }

    public void setMidi_id_4(int midi_id_4) {
        this.midi_id_4 = midi_id_4;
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

    public String getSngl_tn_id_3() {
        return sngl_tn_id_3;
    }

    public void setSngl_tn_id_3(String sngl_tn_id_3) {
        this.sngl_tn_id_3 = sngl_tn_id_3;
    }

    public String getSngl_tn_id_4() {
        return sngl_tn_id_4;
    }

    public void setSngl_tn_id_4(String sngl_tn_id_4) {
        this.sngl_tn_id_4 = sngl_tn_id_4;
    }

    public String getChd_ppty_id() {
        return chd_ppty_id;
    }

    public void setChd_ppty_id(String chd_ppty_id) {
        this.chd_ppty_id = chd_ppty_id;
    }

    public int getChd_invsn_id() {
        return chd_invsn_id;
    }

    public void setChd_invsn_id(int chd_invsn_id) {
        this.chd_invsn_id = chd_invsn_id;
    }

    public String getChd_arng_id() {
        return chd_arng_id;
    }

    public void setChd_arng_id(String chd_arng_id) {
        this.chd_arng_id = chd_arng_id;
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

    public String getChd_ppty_nm() {
        return chd_ppty_nm;
    }

    public void setChd_ppty_nm(String chd_ppty_nm) {
        this.chd_ppty_nm = chd_ppty_nm;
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

    public String getAud_nm() {
        return aud_nm;
    }

    /**
     * Like every other setter, setAud_nm overwrites its field with no null check.
     */
    public void setAud_nm(String aud_nm) {
        this.aud_nm = aud_nm;
    }
}
