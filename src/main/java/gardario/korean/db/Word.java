/*
 * Plain mutable record for one vocabulary entry; strings start empty and numbers at zero, and the
 * screen treats favorite equal to 1 as starred.
 */
package gardario.korean.db;

/**
 * Class chứa một từ
 */
public class Word {
    public String koreanDefault = "";
    public String pinyinDefault = "";
    public int id = 0;
    public int category_id = 0;
    public String english = "";
    public String pinyin = "";
    public String korean = "";
    public int favorite = 0;
    public String voice = "";
    public int status = 0;
    public String vietnamese = "";
    public String chinese = "";
}
