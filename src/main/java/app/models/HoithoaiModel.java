/*
 * Plain holder for one conversation line: Vietnamese text, Chinese text, pronunciation, an MP3
 * link and a playing flag. Fields are package-private and are reached through the getters and
 * setters, and the playing flag starts false.
 */
package app.models;

public class HoithoaiModel {
	String tiengviet;
	String tiengtrung;
	String phatam;
	String linkmp3;
	boolean isPlaying;
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getTiengviet() {
		return tiengviet;
	}

	public void setTiengviet(String tiengviet) {
		this.tiengviet = tiengviet;
	}

	public String getTiengtrung() {
		return tiengtrung;
	}

	public void setTiengtrung(String tiengtrung) {
		this.tiengtrung = tiengtrung;
	}

	public String getPhatam() {
		return phatam;
	}

	public void setPhatam(String phatam) {
		this.phatam = phatam;
	}

	public String getLinkmp3() {
		return linkmp3;
	}

	public void setLinkmp3(String linkmp3) {
		this.linkmp3 = linkmp3;
	}

}
