/*
 * Holds one record of seven mutable fields: a String noteNum, two floats, and four ints that
 * include a pair of right and wrong note ids; the constructor sets every field in declaration
 * order and each has an unchecked getter and setter.
 */
package quanedor.xinweitech.cn.quanedor.ui.xmlmodle;

public class NoteRecordObj {
	/**
	 * noteNum is a String here, unlike the int noteNum in NoteObj, so moving a value between the
	 * two classes needs an explicit conversion.
	 */
	private String noteNum;
	private float noteWidth;
	private float noteTimelong;
	private int type;
	private int state;
	
	private int rightNote_id;//正确音符
	private int wrongNote_id;//演奏的错误音符
	
	
	/**
	 * rightNote_id and wrongNote_id are adjacent int parameters; swapping them at a call site
	 * still compiles and stores them reversed.
	 */
	public NoteRecordObj(String noteNum, float noteWidth,
			float noteTimelong, int type, int state, int rightNote_id,
			int wrongNote_id) {
		super();
		this.noteNum = noteNum;
		this.noteWidth = noteWidth;
		this.noteTimelong = noteTimelong;
		this.type = type;
		this.state = state;
		this.rightNote_id = rightNote_id;
		this.wrongNote_id = wrongNote_id;
	}


	public String getNoteNum() {
		return noteNum;
	}


	public void setNoteNum(String noteNum) {
		this.noteNum = noteNum;
	}


	public float getNoteWidth() {
		return noteWidth;
	}


	public void setNoteWidth(float noteWidth) {
		this.noteWidth = noteWidth;
	}


	public float getNoteTimelong() {
		return noteTimelong;
	}


	public void setNoteTimelong(float noteTimelong) {
		this.noteTimelong = noteTimelong;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}


	public int getRightNote_id() {
		return rightNote_id;
	}


	public void setRightNote_id(int rightNote_id) {
		this.rightNote_id = rightNote_id;
	}


	public int getWrongNote_id() {
		return wrongNote_id;
	}


	public void setWrongNote_id(int wrongNote_id) {
		this.wrongNote_id = wrongNote_id;
	}
	
	
}
