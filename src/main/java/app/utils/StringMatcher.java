package app.utils;

public class StringMatcher {

  /**
   * Returns true when keyword occurs as a contiguous substring of value, for example "bc" in
   * "abcd"; after a mismatch the search starts again one character after the last start.
   */
  public static boolean match(String value, String keyword) {
    if (value == null || keyword == null || keyword.length() > value.length()) {
      return false;
    }

    // an empty keyword matches anything
    if (keyword.length() == 0) {
      return true;
    }

    int source = 0;
    int target = 0;

    do {
      if (isKorean(value.charAt(source)) && isInitialSound(keyword.charAt(target))) {
        if (keyword.charAt(target) == getInitialSound(value.charAt(source))) {
          ++source;
          ++target;
        } else {
          // A mismatch after a partial match retries from the next start, so "aab" matches "ab".
          if (target > 0) {
            source -= target;
            target = 0;
          }
          ++source;
        }
      } else {
        if (keyword.charAt(target) == value.charAt(source)) {
          ++source;
          ++target;
        } else {

          if (target > 0) {
            source -= target;
            target = 0;
          }
          ++source;
        }
      }
    } while (source < value.length() && target < keyword.length());

    return (target == keyword.length()) ? true : false;
  }

  /**
   * Always false, so the initial-sound branch above never runs and matching is plain character
   * equality.
   */
  private static boolean isKorean(char data) {
    return false;
  }

  private static boolean isInitialSound(char data) {
    return false;
  }

  private static char getInitialSound(char data) {
    return isKorean(data) ? 'c' : data;
  }

}
