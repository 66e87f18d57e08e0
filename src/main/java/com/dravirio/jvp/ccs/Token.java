/*
 * Mutable lexer token with public fields; next links tokens and toString returns the raw image.
 */
package com.dravirio.jvp.ccs;

public final class Token {

  public int kind;
  public int beginLine;
  public int beginColumn;
  public String image;
  public Token next;

  public final String toString() {
    return image;
  }

  public static final Token create() {
    return new Token();
  }
}
