/*
 * Plain holder for a category row: an id and three name strings, which default to 0 and empty.
 */
package gardario.korean.db;

public class MyCategory { 
public int id=0;
public String english="";
public String vietnamese="";
public String chinese="";
}
