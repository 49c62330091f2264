/*
 * Serializable holder for one video's name, link, description, length in minutes and thumbnail.
 */
package app.models;

import java.io.Serializable;

public class RowVideoModel implements Serializable {
    public String name;
    public String link;
    public String description;
    public int minuteLength;
    public String thumb;
}
