/*
 * Keeps the fixed labels for each phrase category as public static string arrays, one array per
 * topic. Each array holds four slots in the same order: a numeric id written as text, then the
 * English, Vietnamese and Chinese names. The arrays are mutable statics, so a change made by any
 * caller is seen process-wide.
 */
package gardario.korean.db;

/**
 * Class ngôn ngữ trong mỗi danh mục
 */
public class ObjectLanguage {
    /**
     * Slot 0 is the id as a string, so a caller needing a number must parse it; ids here run from
     * "1" to "19", the last one on favority.
     */
    public static String[] greeting = {"1", "Greetings", "Chào hỏi", "问候"};
    public static String[] general = {"2", "General Conversation", "Hội thoại thường dùng", "常用对话"};
    public static String[] numbers = {"3", "Numbers", "Số", "数字"};
    public static String[] time = {"4", "Time and Date", "Ngày giờ", "时间"};
    public static String[] directions = {"5", "Directions & Places", "Phương hướng & địa điểm", "方向&地点"};
    public static String[] transportation = {"6", "Transportation", "Phương tiện đi lại", "运输系统"};
    public static String[] accommodation = {"7", "Accommodation", "Địa điểm nghỉ ngơi", "住处"};
    public static String[] eating = {"8", "Eating Out", "Ăn uống", "饮食"};
    public static String[] shopping = {"9", "Shopping", "Mua sắm", "购物"};
    public static String[] colour = {"10", "Colours", "Màu sắc", "颜色"};
    public static String[] town = {"11", "Cities and Provinces", "Thành phố & tỉnh", "城市&县"};
    public static String[] country = {"12", "Countries", "Quốc gia", "国家"};
    public static String[] tourist = {"13", "Tourist Attractions", "Danh lam thắng cảnh", "名胜古迹"};
    public static String[] family = {"14", "Family", "Gia đình", "家庭"};
    public static String[] dating = {"15", "Dating", "Hẹn hò", "约会"};
    public static String[] emergency = {"16", "Emergency", "Khẩn cấp", "紧急"};
    public static String[] feelingsick = {"17", "Feeling Sick", "Đau ốm", "生病"};
    public static String[] twister = {"18", "Tongue Twisters", "Câu đồng âm khác nghĩa", "绕口令"};
    public static String[] favority = {"19", "Favorites", "Yêu thích", "爱好"};
}
