package com.dravirio.jvp.ccs;

/**
 * The lexer: splits a CharStream into the tokens whose kinds ProcessSource lists. Blanks and
 * <code>//</code> and <code>/* *&#47;</code> comments are skipped. The longest match wins, and a
 * keyword beats an identifier of the same text.
 */
public final class CcsTokenManager {

  private CharStream input;

  public CcsTokenManager(CharStream input) {
    this.input = input;
  }

  /** Returns the next token; at the end of input a token of kind 0, on every call. */
  public final Token getNextToken() {
    Token token = Token.create();
    int c = skip(token);
    StringBuffer image = new StringBuffer();
    if (c < 0) {
      token.kind = 0;
    } else if (isLetter(c)) {
      image.append((char)c);
      while (isLetter(input.peek()) || isDigit(input.peek())) {
        image.append((char)input.read());
      }
      token.kind = kindOf(image.toString());
      if (token.kind < 0) {
        token.kind = (c >= 'a') ? 70 : 71;
      }
    } else if (c >= '1' && c <= '9') {
      image.append((char)c);
      while (isDigit(input.peek())) {
        image.append((char)input.read());
      }
      token.kind = 74;
    } else if (c == '"') {
      image.append((char)c);
      do {
        c = input.read();
        if (c < 0) {
          throw error("unclosed string", token);
        }
        image.append((char)c);
      } while (c != '"');
      token.kind = 75;
    } else {
      // Operators are one or two characters long; the two-character one is tried first.
      image.append((char)c);
      if (input.peek() >= 0 && kindOf(image.toString() + (char)input.peek()) >= 0) {
        image.append((char)input.read());
      }
      if ((token.kind = kindOf(image.toString())) < 0) {
        throw error("unexpected character '" + image + "'", token);
      }
    }
    token.image = image.toString();
    return token;
  }

  /**
   * Skips blanks and comments, sets the token's position and returns its first character, taken
   * from the input, or -1 at the end.
   */
  private int skip(Token token) {
    while (true) {
      token.beginLine = input.getLine();
      token.beginColumn = input.getColumn();
      int c = input.read();
      if (c == '/' && input.peek() == '/') {
        while (input.peek() >= 0 && input.peek() != '\n') {
          input.read();
        }
      } else if (c == '/' && input.peek() == '*') {
        input.read();
        int previous = 0;
        while ((c = input.read()) != '/' || previous != '*') {
          if (c < 0) {
            throw error("unclosed comment", token);
          }
          previous = c;
        }
      } else if (c != ' ' && c != '\t' && c != '\n' && c != '\r' && c != '\f') {
        return c;
      }
    }
  }

  /** The kind of a keyword or operator of this text, or -1 for none. */
  private static int kindOf(String text) {
    for (int kind = 9; kind < ProcessSource.tokenImages.length; kind++) {
      if (ProcessSource.tokenImages[kind].equals("\"" + text + "\"")) {
        return kind;
      }
    }
    return -1;
  }

  private static boolean isLetter(int c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }

  private static boolean isDigit(int c) {
    return c >= '0' && c <= '9';
  }

  private static LexException error(String message, Token token) {
    return new LexException(message + " at line " + token.beginLine + ", column "
                            + token.beginColumn);
  }
}
