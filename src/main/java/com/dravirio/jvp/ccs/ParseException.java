package com.dravirio.jvp.ccs;

/**
 * Thrown by CcsParser for input that does not follow the grammar.
 */
public final class ParseException extends Exception {

  public ParseException() {
    super();
  }

  public ParseException(String message) {
    super(message);
  }

  /**
   * The message names the token after current, where it stands, and each expected kind, e.g.
   * <code>encountered "." at line 2, column 11; expected one of: "^" "(" &lt;IDEN1&gt;</code>.
   */
  public ParseException(Token current, int[][] expected, String[] images) {
    super(message(current.next, expected, images));
  }

  private static String message(Token found, int[][] expected, String[] images) {
    StringBuffer text = new StringBuffer("encountered ");
    text.append(found.kind == 0 ? images[0] : "\"" + found.image + "\"");
    text.append(" at line " + found.beginLine + ", column " + found.beginColumn);
    text.append("; expected one of:");
    for (int i = 0; i < expected.length; i++) {
      for (int j = 0; j < expected[i].length; j++) {
        text.append(" " + images[expected[i][j]]);
      }
    }
    return text.toString();
  }
}
