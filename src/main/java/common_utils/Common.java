/*
 * Holds one public static string, empty by default.
 */
package common_utils;

public class Common {

public static String AD_MANHINH_PHONE = "";

}
