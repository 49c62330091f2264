/*
 * Holds one written form of a character entry (category id, pronunciation, writing form and
 * content) and orders entries by pronunciation with a collator for the China locale. The static
 * collator is shared by all instances, and prepareSort must create it before any compareTo call or
 * sort, otherwise compareString throws NullPointerException.
 */
package app.models;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

public class ChuvietModel implements Serializable, Comparable {
    public String catId;
	public String cachviet;
	public String content;
	public String phatam;
	public String getPhatam() {
		return phatam;
	}
	public void setPhatam(String phatam) {
		this.phatam = phatam;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCatId() {
		return catId;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public String getCachviet() {
		return cachviet;
	}
	public void setCachviet(String cachviet) {
		this.cachviet = cachviet;
	}
    public static Collator chinaCollator;
    
    public static void prepareSort() {
        chinaCollator = Collator.getInstance(Locale.CHINA);
    }

    /**
     * Casts the argument to ChuvietModel, so comparing against any other type throws
     * ClassCastException.
     */
    public int compareTo(Object other) {

        String phatam = ((ChuvietModel) other).phatam;
        return compareString(this.phatam, phatam);
    }

    public int compareString(String source, String target) {

        return chinaCollator.compare(source, target);
    }

}
