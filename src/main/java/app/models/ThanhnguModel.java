package app.models;

/**
 * One idiom; catID is the index letter the list sections by.
 */
public class ThanhnguModel {
    public String title;
    /**
     * Both fields are public; DbTudienThanhngu fills them directly, without setters.
     */
    public String catID;

    public String getTitle() {
        return title;
    }
}
