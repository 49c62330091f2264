/*
 * Serializable row of text data with a name, an order number, a thumbnail, a category id and
 * content. Its natural ordering is by the order number.
 */
package app.models;

import java.io.Serializable;

public class RowDataText implements Serializable, Comparable {
    public static String DOMAIN = "http://clip.videohub.example/";

    public String kName;
    public int kSTT;
    public String kThumb;
    public int kCatID;
    public String kContent;

    public String getkName() {
        return kName;
    }

    public void setkName(String name) {
        this.kName = name;
    }

    public int getkSTT() {
        return kSTT;
    }

    public void setkSTT(int sTT) {
        this.kSTT = sTT;
    }

    public String getkThumb() {
        return kThumb;
    }

    public void setkThumb(String thum) {
        this.kThumb = thum;
    }

    public int getkCatID() {
        return kCatID;
    }

    public void setkCatID(int catID) {
        this.kCatID = catID;
    }

    public String getkContent() {
        return kContent;
    }

    public void setkContent(String content) {
        this.kContent = content;
    }

    public int compareTo(Object other) {

        int stt = ((RowDataText) other).getkSTT();
        // Subtracts this order number from the other's, which gives a descending sort. Comparing a
        // row with kSTT 2 to one with kSTT 5 gives 5 - 2 = 3, so the row with 5 sorts first.
        return stt - kSTT;
    }
}
