/*
 * Evaluates vp expressions in two ways. Whole specifications are compiled so that their results
 * become the indices of an agent name, and Specs.value parses a single let and reads the bound
 * value. The tests cover operators and comparisons, every built-in function, the three
 * comprehension forms, iterate to a fixed point, error reports, and duplicate removal in sets.
 */
package com.dravirio.jvp.ccs;

import static com.dravirio.jvp.ccs.Specs.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravirio.jvp.data.ValueSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExpressionTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /** The members of the set that expression gives, in sorted order. */
  private static String members(String expression) throws ParseException {
    // Sorting makes the expected text independent of the set's iteration order.
    return ((ValueSet)value(expression)).toSortedList().toString();
  }

  @Test
  public void letValuesAndExpressionsBecomeNameIndices() throws Exception {
    // The name lists the fifteen arguments in order. R grows from {0} to {0,1,2,3}, so diff leaves
    // 3 members and the comprehension keeps 2. seqs({0,1}, 2) counts 1 + 2 + 4 = 7 sequences of
    // length up to 2. 8 - 2 / 2 gives 3, so the subtraction is applied first.
    assertEquals("agent Show = Z_2_3_b_2_4_7_3_2_true_4_3_1_true_1_3;\n", Specs.compile(dir.getRoot(),
        "let Q = append(cons(1, [2]), [3])\n"
        + "let T = update(<<1, \"a\", true>>, 2, \"b\")\n"
        + "let R = iterate({0}, fn s => union(s, {(x + 1) % 4 | x : s}))\n"
        + "def Show = Z(head(tail(Q)), length(Q), T#2, size(product({1,2}, {\"x\"})), "
        + "size(power({1,2})), size(seqs({0,1}, 2)), size(diff(R, {2})), size({x : R | x > 1}), "
        + "member(3, R), 7 / 2, 8 - 2 / 2, 7 % 2, !(1 = 2) && \"a\" < \"b\", size({1, 1}), "
        + "size({e | e > 0 in e : range(0, 3)}))\n"));
  }

  @Test
  public void wrongArgumentCountAndUnboundNamesAreRefused() throws Exception {
    try {
      Specs.compile(dir.getRoot(), "let X = size(1, 2)\n");
      fail();
    } catch (IllegalArgumentException e) {
      // The argument count is reported under the same prefix and exception type as syntax errors.
      assertEquals("vp syntax error: function 'size' requires 1 arguments, but given 2", e.getMessage());
    }
    try {
      // An unbound variable fails later, with IllegalStateException rather than a syntax error,
      // and the message names the variable.
      Specs.compile(dir.getRoot(), "def A = B(y)\n");
      fail();
    } catch (IllegalStateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("'y'"));
    }
  }

  @Test
  public void operatorsAndComparisons() throws Exception {
    assertEquals("3", value("6 / 2").toString());
    // 1 + 5 % 2 gives 0, so the sum 6 is taken before the remainder.
    assertEquals("0", value("1 + 5 % 2").toString());
    assertEquals("true", value("false || true && true").toString());
    assertEquals("false", value("true && (false || false)").toString());
    assertEquals("true", value("!2 = 3 && 2 != 3 && 2 <= 2 && 3 >= 2 && !3 > 3 && !3 < 3").toString());
    assertEquals("true", value("<<1, 2>> < <<1, 3>> && [1] < [1, 0] && {1} < {2}").toString());
    // Values of different kinds compare too: booleans below integers, and integers below strings.
    assertEquals("true", value("true < 1 && 1 > true && 1 < \"a\" && \"a\" > 1 && \"a\" > false").toString());
  }

  @Test
  public void eachFunctionLeavesItsOperands() throws Exception {
    // U sets position 1 to 5 while T#1 stays 1, and S and P keep their sizes after union and diff,
    // so these functions return new values and leave their arguments unchanged.
    assertEquals("agent A = Z_1_5_1_2_1;\n", Specs.compile(dir.getRoot(),
        "let T = <<1, 2>>\nlet U = update(T, 1, 5)\nlet S = {1}\nlet P = union(S, {2})\n"
        + "let D = diff(P, {2})\ndef A = Z(T#1, U#1, size(S), size(P), size(D))\n"));
    assertEquals("[2, 3, 4]", members("range(2, 4)"));
    assertEquals("[[], [1], [1, 2], [2]]", members("power({1, 2})"));
    assertEquals("[[], [a], [a,a]]", members("seqs({\"a\"}, 2)"));
    assertEquals("[1, 2, 3]", members("union({1, 2}, {2, 3})"));
    assertEquals("[1]", members("diff({1, 2}, {2, 3})"));
    assertEquals("[<<1,a,true>>, <<2,a,true>>]", members("product({1, 2}, {\"a\"}, {true})"));
    assertEquals("false", value("member(3, {1, 2})").toString());
    assertEquals("[0,1,2]", value("cons(0, [1, 2])").toString());
    assertEquals("[]", value("tail([1])").toString());
    assertEquals("1", value("head([1, 2])").toString());
    assertEquals("[1,2]", value("append([1], [2])").toString());
    assertEquals("0", value("length([])").toString());
  }

  @Test
  public void comprehensionForms() throws Exception {
    assertEquals("[2, 3]", members("{x : range(1, 3) | x > 1}"));
    assertEquals("[0, 1]", members("{x % 2 | x : range(1, 4)}"));
    assertEquals("[4, 6]", members("{x + x | x > 1 in x : range(1, 3)}"));
  }

  @Test
  public void iterateStopsAtFixedPoint() throws Exception {
    assertEquals("[1]", members("iterate({1}, fn s => s)"));
    // From <<0,0>> the step adds <<0,1>>, then <<1,1>>, after which no new tuple appears and
    // iteration stops.
    assertEquals("[<<0,0>>, <<0,1>>, <<1,1>>]",
                 members("iterate({<<0, 0>>}, fn s => union(s, {<<t#2, 1>> | t : s}))"));
    try {
      value("iterate(1, fn s => s)");
      fail();
    } catch (IllegalStateException e) {
      assertEquals("can't iterate on non-set element '1'", e.getMessage());
    }
  }

  @Test
  public void equalMembersAreKeptOnce() throws Exception {
    // Twelve literals in six equal pairs leave six members, so equality is by value for every
    // kind, nested ones included.
    assertEquals("6", value("size({1, 1, true, true, \"a\", \"a\", <<1, \"a\">>, <<1, \"a\">>, [1], [1], "
                            + "{2}, {2}})").toString());
    assertEquals("true", value("member(<<1, [2]>>, {<<1, [2]>>}) && member({[1]}, {{[1]}})").toString());
  }
}
