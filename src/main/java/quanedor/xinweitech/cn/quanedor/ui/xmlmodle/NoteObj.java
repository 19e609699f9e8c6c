/*
 * Holds one note's data as twenty-seven mutable fields: ints, floats for the timing-named values
 * and position, and a single String for noteStep. The only constructor takes every field at once
 * in declaration order, and each field then has a plain getter and setter with no checks, so any
 * value, including a negative number or a null noteStep, is stored as given. Nothing in the class
 * ties fields together, and no setter touches any field but its own, so a caller that changes one
 * related value must update the others itself.
 */
package quanedor.xinweitech.cn.quanedor.ui.xmlmodle;

public class NoteObj {
    private int noteNum;
    private int sectionNum;
    private int rhythmNum;
    private int keySignature;
    /**
     * beginTime, endTime and timeLong are floats while duration is an int; the class never
     * converts between them or checks that one matches the others, so their units are whatever the
     * building code uses.
     */
    private float beginTime;
    private float endTime;
    private float timeLong;
    private int noteType;
    private int note_id;
    private int noteMidi_nr;
    /**
     * The only reference-typed field; it is stored as passed, so it may be null, and code reading
     * it should allow for that.
     */
    private String noteStep;
    private int noteOctave;
    private int noteAlter;
    private int symbolBar;
    private int symbolDo;
    private int symbolAcc;
    private int symbolTied;
    private int symbolModi;
    private int symbolBeam;
    private int symbolBeam2;
    /**
     * positionNum is a float while defaultX is an int; both are kept independently and neither is
     * computed from the other.
     */
    private float positionNum;
    private int duration;
    private int defaultX;
    private int voice;
    private int myTag;
    private int state;
    private int wrongNote_id;//错误的音符

    /**
     * Parameters follow the field declaration order one for one. With twenty-seven positional
     * arguments, most of them int, swapping two neighbours still compiles and silently stores each
     * value in the other's field, so every call site must match this order exactly.
     */
    public NoteObj(int noteNum, int sectionNum, int rhythmNum,
                   int keySignature, float beginTime, float endTime,
                   float timeLong, int noteType, int note_id, int noteMidi_nr,
                   String noteStep, int noteOctave, int noteAlter,
                   int symbolBar, int symbolDo, int symbolAcc, int symbolTied,
                   int symbolModi, int symbolBeam, int symbolBeam2,
                   float positionNum,
                   int duration, int defaultX, int voice, int myTag, int state, int wrongNote_id) {
        super();
        this.noteNum = noteNum;
        this.sectionNum = sectionNum;
        this.rhythmNum = rhythmNum;
        this.keySignature = keySignature;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.timeLong = timeLong;
        this.noteType = noteType;
        this.note_id = note_id;
        this.noteMidi_nr = noteMidi_nr;
        // Stores the String reference itself; String is immutable, so later actions by the caller
        // cannot change the text held here.
        this.noteStep = noteStep;
        this.noteOctave = noteOctave;
        this.noteAlter = noteAlter;
        this.symbolBar = symbolBar;
        this.symbolDo = symbolDo;
        this.symbolAcc = symbolAcc;
        this.symbolTied = symbolTied;
        this.symbolModi = symbolModi;
        this.symbolBeam = symbolBeam;
        this.symbolBeam2 = symbolBeam2;
        this.positionNum = positionNum;
        this.duration = duration;
        this.defaultX = defaultX;
        this.voice = voice;
        this.myTag = myTag;
        this.state = state;
        this.wrongNote_id = wrongNote_id;
    }

    /**
     * Each accessor below reads or writes exactly one field, with no validation, conversion or
     * side effect.
     */
    public int getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
    }


    public int getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public int getRhythmNum() {
        return rhythmNum;
    }

    public void setRhythmNum(int rhythmNum) {
        this.rhythmNum = rhythmNum;
    }


    public int getKeySignature() {
        return keySignature;
    }

    public void setKeySignature(int keySignature) {
        this.keySignature = keySignature;
    }

    public float getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(float beginTime) {
        this.beginTime = beginTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public float getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(float timeLong) {
        this.timeLong = timeLong;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    /**
     * Accessors for note_id, noteMidi_nr and wrongNote_id keep the underscore from the field
     * names, so any code that looks these up by name must use the same spelling.
     */
    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public int getNoteMidi_nr() {
        return noteMidi_nr;
    }

    public void setNoteMidi_nr(int noteMidi_nr) {
        this.noteMidi_nr = noteMidi_nr;
    }

    public String getNoteStep() {
        return noteStep;
    }

    /**
     * Accepts null without complaint, so getNoteStep can later return null.
     */
    public void setNoteStep(String noteStep) {
        this.noteStep = noteStep;
    }

    public int getNoteOctave() {
        return noteOctave;
    }

    public void setNoteOctave(int noteOctave) {
        this.noteOctave = noteOctave;
    }

    public int getNoteAlter() {
        return noteAlter;
    }

    public void setNoteAlter(int noteAlter) {
        this.noteAlter = noteAlter;
    }

    public int getSymbolBar() {
        return symbolBar;
    }

    public void setSymbolBar(int symbolBar) {
        this.symbolBar = symbolBar;
    }

    public int getSymbolDo() {
        return symbolDo;
    }

    public void setSymbolDo(int symbolDo) {
        this.symbolDo = symbolDo;
    }

    public int getSymbolAcc() {
        return symbolAcc;
    }

    public void setSymbolAcc(int symbolAcc) {
        this.symbolAcc = symbolAcc;
    }

    public int getSymbolTied() {
        return symbolTied;
    }

    public void setSymbolTied(int symbolTied) {
        this.symbolTied = symbolTied;
    }

    public int getSymbolModi() {
        return symbolModi;
    }

    public void setSymbolModi(int symbolModi) {
        this.symbolModi = symbolModi;
    }

    public int getSymbolBeam() {
        return symbolBeam;
    }

    public void setSymbolBeam(int symbolBeam) {
        this.symbolBeam = symbolBeam;
    }

    public int getSymbolBeam2() {
        return symbolBeam2;
    }

    public void setSymbolBeam2(int symbolBeam2) {
        this.symbolBeam2 = symbolBeam2;
    }

    public float getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(float positionNum) {
        this.positionNum = positionNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getMyTag() {
        return myTag;
    }

    public void setMyTag(int myTag) {
        this.myTag = myTag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWrongNote_id() {
        return wrongNote_id;
    }

    /**
     * Like the constructor, this stores any int, including one equal to note_id; nothing here
     * compares the two ids.
     */
    public void setWrongNote_id(int wrongNote_id) {
        this.wrongNote_id = wrongNote_id;
    }
}
