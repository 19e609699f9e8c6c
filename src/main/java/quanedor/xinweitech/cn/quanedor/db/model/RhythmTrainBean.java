/*
 * Serializable value holder for one rhythm training record: an id, a quId, a type, a sound file
 * name and an answer kept as a string. All five fields are set together through the constructor
 * and read or replaced one at a time through getters and setters. Nothing is checked, so nulls and
 * any int values are kept as given.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

public class RhythmTrainBean implements Serializable {

    private  int id;
    private int quId  ;
    private int type;
    private String soundFileName;
    private String answerXML;
    /**
     * Arguments follow field order, and id, quId and type are all int, so swapping them still
     * compiles.
     */
    public RhythmTrainBean(int id, int quId, int type,String soundFileName,String answerXML) {
        this.id = id;
        this.quId = quId;
        this.type = type;
        this.soundFileName = soundFileName;
        this.answerXML = answerXML;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuId() {
        return quId;
    }

    public void setQuId(int quId) {
        this.quId = quId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public String getAnswerXML() {
        return answerXML;
    }

    public void setAnswerXML(String answerXML) {
        this.answerXML = answerXML;
    }
}
