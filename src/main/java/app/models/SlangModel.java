/*
 * Holds one slang entry's title, content and category title, with getters and setters for title
 * and content and only a setter for the public catID.
 */
package app.models;

/**
 * One slang entry; catID holds the category title.
 */
public class SlangModel {
    /**
     * Public, so callers read it directly; this class has no getter for it.
     */
    public String catID;
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }
}
