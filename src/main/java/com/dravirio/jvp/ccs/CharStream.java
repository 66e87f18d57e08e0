package com.dravirio.jvp.ccs;

import java.io.IOException;
import java.io.Reader;

/**
 * Characters of a reader with the line and column of the next one, and one character of
 * look-ahead.
 */
public final class CharStream {

  private Reader reader;
  private int line;
  private int column;
  /** The look-ahead character, -1 at the end, or -2 while none is read. */
  private int next = -2;

  public CharStream(Reader reader, int line, int column) {
    this.reader = reader;
    this.line = line;
    this.column = column;
  }

  public final int getLine() { return line; }
  public final int getColumn() { return column; }

  /** Returns the next character, or -1 at the end, without taking it. */
  public final int peek() {
    if (next == -2) {
      try {
        next = reader.read();
      } catch (IOException e) {
        throw new Error("Error in reading input: " + e.getMessage());
      }
    }
    return next;
  }

  /** Takes the next character, or -1 at the end, and moves the position past it. */
  public final int read() {
    int c = peek();
    next = -2;
    if (c == '\n') {
      line++;
      column = 1;
    } else if (c >= 0) {
      column++;
    }
    return c;
  }
}
