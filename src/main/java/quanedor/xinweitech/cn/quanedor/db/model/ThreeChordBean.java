/*
 * Serializable holder for one ThreeChordBean record with eighteen private fields. It has the same
 * layout as SevenChordBean, except that it has three midi and three sngl_tn fields instead of four
 * and a leading underscore on every field except id. The constructor sets every field at once, and
 * each getter and setter returns or stores one field unchanged, with no validation.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

public class ThreeChordBean  implements Serializable {

    /**
     * id alone has no underscore, so its accessors are getId and setId.
     */
    private  int id;
    private String _three_chd_id;
    private  String _three_chd_midi_id;
    /**
     * _midi_id_1 to _midi_id_3 are ints and _sngl_tn_id_1 to _sngl_tn_id_3 are Strings, and only
     * the numeric suffix pairs them.
     */
    private  int _midi_id_1;
    private  int _midi_id_2;
    private  int _midi_id_3;
    private  String _sngl_tn_id_1;
    private  String _sngl_tn_id_2;
    private  String _sngl_tn_id_3;
    /**
     * _chd_ppty_id and _chd_arng_id are Strings while _chd_invsn_id and _rng_id are ints, so the
     * id fields do not share one type.
     */
    private  String _chd_ppty_id;
    private  int _chd_invsn_id;
    private  String _chd_arng_id;
    private int _rng_id	;
    private  String _rng_nm;
    private  String _chd_ppty_nm;
    /**
     * The two _fg fields are Strings, so any text or null is stored as given.
     */
    private  String _dsply_fg;
    private  String _sghtsng_rng_fg;
    private  String _aud_nm;

    /**
     * The eighteen parameters come in field order. Adjacent same-typed runs, such as the three
     * midi ints or the three sngl_tn Strings, can be swapped without a compile error.
     */
    public ThreeChordBean(int id, String _three_chd_id, String _three_chd_midi_id, int _midi_id_1, int _midi_id_2, int _midi_id_3, String _sngl_tn_id_1, String _sngl_tn_id_2, String _sngl_tn_id_3, String _chd_ppty_id, int _chd_invsn_id, String _chd_arng_id, int _rng_id, String _rng_nm, String _chd_ppty_nm, String _dsply_fg, String _sghtsng_rng_fg, String _aud_nm) {
        this.id = id;
        this._three_chd_id = _three_chd_id;
        this._three_chd_midi_id = _three_chd_midi_id;
        this._midi_id_1 = _midi_id_1;
        this._midi_id_2 = _midi_id_2;
        this._midi_id_3 = _midi_id_3;
        this._sngl_tn_id_1 = _sngl_tn_id_1;
        this._sngl_tn_id_2 = _sngl_tn_id_2;
        this._sngl_tn_id_3 = _sngl_tn_id_3;
        this._chd_ppty_id = _chd_ppty_id;
        this._chd_invsn_id = _chd_invsn_id;
        this._chd_arng_id = _chd_arng_id;
        this._rng_id = _rng_id;
        this._rng_nm = _rng_nm;
        this._chd_ppty_nm = _chd_ppty_nm;
        this._dsply_fg = _dsply_fg;
        this._sghtsng_rng_fg = _sghtsng_rng_fg;
        this._aud_nm = _aud_nm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * get_three_chd_id is get followed by the full field name _three_chd_id, a pattern every
     * accessor except getId and setId follows.
     */
    public String get_three_chd_id() {
        return _three_chd_id;
    }

    public void set_three_chd_id(String _three_chd_id) {
        this._three_chd_id = _three_chd_id;
    }

    public String get_three_chd_midi_id() {
        return _three_chd_midi_id;
    }

    public void set_three_chd_midi_id(String _three_chd_midi_id) {
        this._three_chd_midi_id = _three_chd_midi_id;
    }

    public int get_midi_id_1() {
        return _midi_id_1;
    }

    public void set_midi_id_1(int _midi_id_1) {
        this._midi_id_1 = _midi_id_1;
    }

    public int get_midi_id_2() {
        return _midi_id_2;
    }

    public void set_midi_id_2(int _midi_id_2) {
        this._midi_id_2 = _midi_id_2;
    }

    public int get_midi_id_3() {
        return _midi_id_3;
    }

    public void set_midi_id_3(int _midi_id_3) {
        this._midi_id_3 = _midi_id_3;
    }

    public String get_sngl_tn_id_1() {
        return _sngl_tn_id_1;
    }

    public void set_sngl_tn_id_1(String _sngl_tn_id_1) {
        this._sngl_tn_id_1 = _sngl_tn_id_1;
    }

    public String get_sngl_tn_id_2() {
        return _sngl_tn_id_2;
    }

    public void set_sngl_tn_id_2(String _sngl_tn_id_2) {
        this._sngl_tn_id_2 = _sngl_tn_id_2;
    }

    public String get_sngl_tn_id_3() {
        return _sngl_tn_id_3;
    }

    public void set_sngl_tn_id_3(String _sngl_tn_id_3) {
        this._sngl_tn_id_3 = _sngl_tn_id_3;
    }

    public String get_chd_ppty_id() {
        return _chd_ppty_id;
    }

    public void set_chd_ppty_id(String _chd_ppty_id) {
        this._chd_ppty_id = _chd_ppty_id;
    }

    /**
     * Setters take any int, zero or negative included, and do no range check.
     */
    public int get_chd_invsn_id() {
        return _chd_invsn_id;
    }

    public void set_chd_invsn_id(int _chd_invsn_id) {
        this._chd_invsn_id = _chd_invsn_id;
    }

    public String get_chd_arng_id() {
        return _chd_arng_id;
    }

    public void set_chd_arng_id(String _chd_arng_id) {
        this._chd_arng_id = _chd_arng_id;
    }

    public int get_rng_id() {
        return _rng_id;
    }

    public void set_rng_id(int _rng_id) {
        this._rng_id = _rng_id;
    }

    public String get_rng_nm() {
        return _rng_nm;
    }

    public void set_rng_nm(String _rng_nm) {
        this._rng_nm = _rng_nm;
    }

    public String get_chd_ppty_nm() {
        return _chd_ppty_nm;
    }

    public void set_chd_ppty_nm(String _chd_ppty_nm) {
        this._chd_ppty_nm = _chd_ppty_nm;
    }

    public String get_dsply_fg() {
        return _dsply_fg;
    }

    public void set_dsply_fg(String _dsply_fg) {
        this._dsply_fg = _dsply_fg;
    }

    public String get_sghtsng_rng_fg() {
        return _sghtsng_rng_fg;
    }

    public void set_sghtsng_rng_fg(String _sghtsng_rng_fg) {
        this._sghtsng_rng_fg = _sghtsng_rng_fg;
    }

    public String get_aud_nm() {
        return _aud_nm;
    }

    /**
     * Like every setter here, set_aud_nm stores null or any String without a check.
     */
    public void set_aud_nm(String _aud_nm) {
        this._aud_nm = _aud_nm;
    }
}
