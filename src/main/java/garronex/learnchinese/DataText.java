/*
 * Holds the app's text content as static RowDataText lists, one list per category, filled by
 * parsing the plist-style resource R.xml.datatext. getPlistValuesToModels walks the XML with a
 * pull parser and pairs each <key> text with the following <string> text in a map. On each closing
 * </dict> it turns the map into a RowDataText and appends it to the list chosen by kCatID.
 * Activities read these lists directly, and releaseResource empties them all.
 */
package garronex.learnchinese;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.models.RowDataText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The static lists are shared app-wide and are only appended to while parsing, so a second load
 * with no releaseResource in between adds every row again.
 */
public class DataText {
    // CATID
    public static final int CATID_CHUVIET_BAIVIET = 2258;
    public static final int CATID_PHAT_AM_KTCB = 2255;

    public static final int CATID_ART = 2306;

    public static final int CATID_FOOD = 2309;

    public static final int CATID_NGUPHAP_begin = 2264;
    public static final int CATID_NGUPHAP_inter = 2267;
    public static final int CATID_NGUPHAP_advanced = 2270;

    public static final int CATID_CAUCHUYEN_THANHNGU = 2273;
    public static final int CATID_CULTURE = 2276;
    public static final int CATID_POEM = 2279;
    public static final int CATID_TONGUE = 2282;
    public static final int CATID_WORLD = 2303;


    public static final int CATID_CLASS = 2297;
    public static final int CATID_Slang = -1;
    public static final int CATID_TudienThanhngu = -2;


    /**
     * Key names expected inside each <dict>; a value is stored under the text of the <key> before
     * it.
     */
    public static String TAG_STT = "kSTT";
    public static String TAG_NAME = "kName";
    public static String TAG_THUMB = "kThumb";
    public static String TAG_CONTENT = "kContent";
    public static String TAG_CAT_ID = "kCatID";

    public static ArrayList<RowDataText> nguphapBeginModels = new ArrayList<RowDataText>();
    public static ArrayList<RowDataText> nguphapInterModels = new ArrayList<RowDataText>();
    public static ArrayList<RowDataText> nguphapAdvanceModels = new ArrayList<RowDataText>();


    public static ArrayList<RowDataText> phatamCobanModels = new ArrayList<RowDataText>();
    public static ArrayList<RowDataText> chuviet_baivietModels = new ArrayList<RowDataText>();

    public static ArrayList<RowDataText> chuyenthanhnguModels = new ArrayList<RowDataText>();

    // name of class
    public static ArrayList<RowDataText> classModels = new ArrayList<RowDataText>();

    // name of poems
    public static ArrayList<RowDataText> poemsModel = new ArrayList<RowDataText>();

    // tongue
    public static ArrayList<RowDataText> tongueTwist = new ArrayList<RowDataText>();

    // culture
    public static ArrayList<RowDataText> culture = new ArrayList<RowDataText>();

    // world heritage
    public static ArrayList<RowDataText> worldHeritage = new ArrayList<RowDataText>();

    public static ArrayList<RowDataText> theArt = new ArrayList<RowDataText>();

    // food
    public static ArrayList<RowDataText> food = new ArrayList<RowDataText>();

    /**
     * Context whose resources supply R.xml.datatext.
     */
    Context ctx;

    public DataText(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Precondition: every <dict> needs a kSTT that parses as an int and a kCatID, otherwise
     * Integer.parseInt or compareTo throws an unchecked exception out of this method; finally
     * still closes the parser, and rows added earlier stay in their lists.
     */
    public void getPlistValuesToModels() {

        XmlResourceParser parser = ctx.getResources().getXml(R.xml.datatext);

        // keytag marks a <key> whose value is still pending; valuetag marks a <string> opened
        // after it; keyString holds the last key name until its value arrives.
        boolean keytag = false;
        boolean valuetag = false;
        String keyString = null;

        HashMap<String, String> hashmap = new HashMap<String, String>();

        try {
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {

                    case XmlPullParser.START_TAG:

                        // A new <key> clears valuetag so its text is read as the key name.
                        if (parser.getName().equals("key")) {
                            keytag = true;
                            valuetag = false;
                        }

                        if (parser.getName().equals("string")) {
                            valuetag = true;
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        if (parser.getName().equals("dict")) {
                            // The map now holds one entry per key read in this dict; a missing
                            // kName or kContent becomes null, and the thumbnail always gets the
                            // RowDataText.DOMAIN prefix.
                            RowDataText model = new RowDataText();
                            model.setkName(hashmap.get(TAG_NAME));
                            model.setkSTT(Integer.parseInt(hashmap.get(TAG_STT)));
                            model.setkThumb(RowDataText.DOMAIN + hashmap.get(TAG_THUMB));
                            model.setkContent(hashmap.get(TAG_CONTENT));
                            String catId = hashmap.get(TAG_CAT_ID);
                            // Rows are routed by comparing the id as a string; an id not listed
                            // here drops the row.
                            if(catId.compareTo("2306") == 0) {
                                theArt.add(model);
                            }
                            else if(catId.compareTo("2276") == 0) {
                                culture.add(model);
                            }
                            else if(catId.compareTo("2255") == 0) {
                                phatamCobanModels.add(model);
                            }
                            else if(catId.compareTo("2309") == 0) {
                                food.add(model);
                            }
                            else if(catId.compareTo("2258") == 0) {
                                chuviet_baivietModels.add(model);
                            }
                            else if(catId.compareTo("2273") == 0) {
                                chuyenthanhnguModels.add(model);
                            }
                            else if(catId.compareTo("2264") == 0) {
                                nguphapBeginModels.add(model);
                            }
                            else if(catId.compareTo("2267") == 0) {
                                nguphapInterModels.add(model);
                            }
                            else if(catId.compareTo("2270") == 0) {
                                nguphapAdvanceModels.add(model);
                            }
                            else if(catId.compareTo("2297") == 0) {
                                classModels.add(model);
                            }
                            else if(catId.compareTo("2279") == 0) {
                                poemsModel.add(model);
                            }
                            else if(catId.compareTo("2282") == 0) {
                                tongueTwist.add(model);
                            }
                            else if(catId.compareTo("2303") == 0) {
                                worldHeritage.add(model);
                            }
                            // Each dict starts with a fresh map, so its values never carry into
                            // the next entry.
                            hashmap = new HashMap<String, String>();
                        }

                        break;

                    case XmlPullParser.TEXT:

                        // Text after a <key> and before any <string> is the key name.
                        if (keytag && !valuetag) {
                            keyString = parser.getText();

                        }

                        // Text inside the <string> after a key is its value; both flags then
                        // reset, so later text is skipped until the next <key>. Example:
                        // <key>kName</key><string>Hello</string> stores kName mapped to Hello.
                        if (valuetag && keytag) {
                            String stringvalue = parser.getText();
                            hashmap.put(keyString, stringvalue);
                            keytag = false;
                            valuetag = false;

                        }

                        break;

                }

                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parse and read errors are printed, and rows added before the error stay in their
            // lists.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

    }

    /**
     * Empties every category list that getPlistValuesToModels fills, so a later load starts from
     * empty lists.
     */
    public static void releaseResource() {
        phatamCobanModels.clear();
        chuviet_baivietModels.clear();
        chuyenthanhnguModels.clear();
        theArt.clear();
        culture.clear();
        food.clear();
        worldHeritage.clear();
        nguphapBeginModels.clear();
        nguphapInterModels.clear();
        nguphapAdvanceModels.clear();
        classModels.clear();
        poemsModel.clear();
        tongueTwist.clear();
    }

}
