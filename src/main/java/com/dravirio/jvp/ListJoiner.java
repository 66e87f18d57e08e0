package com.dravirio.jvp;

import java.util.List;

/**
 * Utility class for joining list elements.
 */
public final class ListJoiner {

  /**
   * Joins the given list elements into a string with separators,
   * a prefix before the string, and a suffix after the string.
   */
  public static String join(List list, String prefix, String separator,
                            String suffix) {
    // The prefix and suffix are always added, so an empty list gives just prefix plus suffix, e.g.
    // "[]".
    return prefix + joinWrapped(list, separator, "", "") + suffix;
  }

  /**
   * Joins the given list elements into a string with separators;
   * the prefix and suffix are added only if the list is not empty.
   */
  public static String joinIfNonEmpty(List list, String prefix,
                                      String separator, String suffix) {
    // An empty list yields "" with no prefix or suffix.
    if (list.size() > 0) {
      return prefix + joinWrapped(list, separator, "", "") + suffix;
    } else {
      return joinWrapped(list, separator, "", "");
    }
  }

  /**
   * Joins the given list elements into a string with separators
   * and wrappers before and after each element.
   */
  public static String joinWrapped(List list, String separator, String before,
                                   String after) {
    StringBuffer result = new StringBuffer();
    int i;
    final int size = list.size();

    // The separator goes only between elements: [a, b] with separator "," and wrappers "<" and ">"
    // gives "<a>,<b>".
    for (i = 0; i < size; i++) {
      if (i > 0) {
        result.append(separator);
      }
      result.append(before + list.get(i).toString() + after);
    }
    return result.toString();
  }
}
