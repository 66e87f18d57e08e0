/*
 * Runs the lexer directly on strings and records each token's kind and image. The tests check
 * longest-match operator splitting, keywords beating identifiers, token positions, repeated end of
 * input, and the messages for an unclosed string or comment.
 */
package com.dravirio.jvp.ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class CcsTokenManagerTest {

  private static CcsTokenManager lexer(String text) {
    // Line and column both start at 1, matching the positions asserted below.
    return new CcsTokenManager(new CharStream(new StringReader(text), 1, 1));
  }

  private static String kinds(String text) {
    CcsTokenManager lexer = lexer(text);
    StringBuffer kinds = new StringBuffer();
    for (Token t = lexer.getNextToken(); t.kind != 0; t = lexer.getNextToken()) {
      kinds.append(t.kind + ":" + t.image + " ");
    }
    return kinds.toString().trim();
  }

  @Test
  public void longestMatchAndKeywordsBeforeIdentifiers() {
    assertEquals("9:<< 22:<= 21:< 15:-> 30:- 46:|| 31:| 28:++ 29:+ 25:=> 19:= 20:!= 44:! 18:\\",
                 kinds("<<<=< ->- ||| +++ => = != ! \\"));
    // x_12 splits into x, _ and 12, and 07 into the token 0 followed by 7; Tau differs from the
    // keyword only by case and lexes as kind 71.
    assertEquals("52:iterate 70:iterates 71:Tau 38:tau 70:x 27:_ 74:12 72:0 72:0 74:7 70:a0B",
                 kinds("iterate iterates Tau tau x_12 0 07 a0B"));
    assertEquals("75:\"a b//\" 48:/ 70:c", kinds("\"a b//\" / c"));
  }

  @Test
  public void positionsAndEndOfInput() {
    CcsTokenManager lexer = lexer("a\n\t  bc");
    lexer.getNextToken();
    Token t = lexer.getNextToken();
    assertEquals(2, t.beginLine);
    assertEquals(4, t.beginColumn);
    assertEquals(0, lexer.getNextToken().kind);
    assertEquals(0, lexer.getNextToken().kind);
  }

  @Test
  public void unclosedStringOrCommentIsRefusedWithItsPosition() {
    String[] texts = { "a \"open", "a\n /* open *" };
    String[] messages = { "unclosed string at line 1, column 3", "unclosed comment at line 2, column 2" };
    for (int i = 0; i < texts.length; i++) {
      CcsTokenManager lexer = lexer(texts[i]);
      lexer.getNextToken();
      try {
        lexer.getNextToken();
        fail();
      } catch (LexException e) {
        assertEquals(messages[i], e.getMessage());
      }
    }
  }
}
