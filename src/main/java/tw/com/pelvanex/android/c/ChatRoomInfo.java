/*
 * Getter and setter pairs for a note's number, its VOD number, its writer's id and nick, its
 * written time, status, content and an integer delete grade. Each setter stores its value as
 * given, with no checks.
 */
package tw.com.pelvanex.android.c;

/**
 * One memo of a VOD. Every field starts null, or 0 for deleteGrade. The getters can return null
 * until a setter runs.
 */
public class ChatRoomInfo 
{
	/**
	 * The note and VOD numbers are strings, so any comparison made with them is textual, not
	 * numeric.
	 */
	private String 	noteNo;
	private String 	vodNo;
	private String 	writerId;
	private String 	writerNick;
	/**
	 * The written time is stored as an unparsed string, and no format is checked.
	 */
	private String 	writtenTime;
	private String 	status;
	private String 	content;
	private int		deleteGrade;
	
	public String getNoteNo() {
		return noteNo;
	}
	
	public void setNoteNo(String noteNo) {
		this.noteNo = noteNo;
	}
	
	public String getVodNo() {
		return vodNo;
	}
	
	public void setVodNo(String vodNo) {
		this.vodNo = vodNo;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getWriterId() {
		return writerId;
	}
	
	public void setWriterId(String writerId) {
		this.writerId = writerId;
	}
	
	public String getWriterNick() {
		return writerNick;
	}
	
	public void setWriterNick(String writerNick) {
		this.writerNick = writerNick;
	}
	
	public String getWrittenTime() {
		return writtenTime;
	}
	
	public void setWrittenTime(String writtenTime) {
		this.writtenTime = writtenTime;
	}
	
	public int getDeleteGrade() {
		return deleteGrade;
	}
	
	public void setDeleteGrade(int deleteGrade) {
		this.deleteGrade = deleteGrade;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
