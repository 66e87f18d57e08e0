/*
 * Checks the CCS text the printer produces: one agent line per definition, tau printed as t and
 * output ^a as 'a, and parentheses kept only around children that bind looser than their parent.
 */
package com.dravirio.jvp.ccs;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CcsPrinterTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void ccsFileHoldsOneAgentLinePerDefinitionInOrder() throws Exception {
    assertEquals("agent P = a.(b.0 + t.0) | t.(a.0 + b.0) | 'a.0;\nagent Q = 0;\n",
                 Specs.compile(dir.getRoot(), "label a, b\n"
                               + "def P = a.(b.0 + tau.0) | (tau.(a.0 + b.0) | ^a.0)\ndef Q = 0\n"));
  }

  @Test
  public void parenthesesOnlyWhereTheChildBindsLooser() throws Exception {
    // A nested parallel on the right loses its parentheses, while (a.0)\{a} keeps them and <1>
    // prints as a bare 1.
    String[] processes = {
        "(a.0 | b.0) + c.0", "a.0 + b.0 | (c.0 | X)", "(a.0 + b.0) ++ c.0 + X",
        "$a.(b.0 ++ c.0) ++ <1>.(a.0 + b.0)", "((a.0)\\{a})[a -> b]\\{b}" };
    String[] printed = {
        "(a.0 | b.0) + c.0", "a.0 + b.0 | c.0 | X", "(a.0 + b.0) ++ c.0 + X",
        "$a.(b.0 ++ c.0) ++ 1.(a.0 + b.0)", "((a.0)\\{a})[b/a]\\{b}" };
    for (int i = 0; i < processes.length; i++) {
      assertEquals(printed[i], Specs.body(dir.getRoot(), "label a, b, c\ndef X = " + processes[i] + "\n"));
    }
  }
}
