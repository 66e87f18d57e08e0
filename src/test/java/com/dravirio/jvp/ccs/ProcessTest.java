/*
 * Compiles small specifications against shared label declarations and checks the CCS they expand
 * to. Parameterized labels and definitions become one name per value, sums unfold over their sets,
 * plain nil leaves + choices, and conditionals are decided during expansion. Restrictions and
 * relabelings list every member of a label given without index, and misuse of labels is refused.
 */
package com.dravirio.jvp.ccs;

import static com.dravirio.jvp.ccs.Specs.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private static final String LABELS =
      "label a, b, c({0,1}), d({0,1}), e_({1,2}), f_({1,2})({0,1})\n";

  private String expand(String process) throws Exception {
    return body(dir.getRoot(), LABELS + "def A = " + process + "\n");
  }

  @Test
  public void everyProcessFormAndDefinitionExpands() throws Exception {
    String[] lines = Specs.compile(dir.getRoot(),
        "let N = 2\n"
        + "label get({0,1}), put({0,1}), inc, reset, a, b, c({0,1}), m({1,2}), e_({1,2}), go, stop\n"
        + "def Buf = get(x).^put(x).Buf\n"
        + "def Count(n : range(0, N)) = if n < N then inc.Count(n + 1) else tau.reset.Count(0)\n"
        + "def S = a.0 + b.0 + 0\n"
        + "def Q = (a.S | ^b.S)[a -> c(1)]\\{b}\n"
        + "def V = (m(x).0 | ^m(1).0)\\{m}\n"
        + "def U = ssum(i : {1,2}, e_i.0) + sum(i : {1,2}, ^e_i.0)\n"
        + "def T = $go.T ++ 3.stop.++0 + <1 + 1>.T\n"
        + "def W = $get(x).0\n").split("\n");
    // Only indices 1 to 3, the three Count agents, are sorted, so the test does not rely on the
    // order in which they are written.
    Arrays.sort(lines, 1, 4);
    // Count(n) expands for n in 0 to 2: below N it steps to n + 1, and at 2 the else branch resets
    // to Count_0. V's m(x) becomes a choice over both indices, and its restriction lists both.
    assertEquals(Arrays.asList(new String[] {
        "agent Buf = get_0.'put_0.Buf + get_1.'put_1.Buf;",
        "agent Count_0 = inc.Count_1;",
        "agent Count_1 = inc.Count_2;",
        "agent Count_2 = t.reset.Count_0;",
        "agent S = a.0 + b.0;",
        "agent Q = (a.S | 'b.S)[c_1/a]\\{b};",
        "agent V = (m_1.0 + m_2.0 | 'm_1.0)\\{m_1,m_2};",
        "agent U = e^1.0 ++ e^2.0 + 'e^1.0 + 'e^2.0;",
        "agent T = $go.T ++ 3.stop.$0 + 2.T;",
        "agent W = $get_0.0 + $get_1.0;" }), Arrays.asList(lines));
  }

  @Test
  public void labelUsesAreCheckedAgainstDeclarations() throws Exception {
    String[] specs = { "label a\ndef A = a(x).0\n", "label a\ndef A = b.0\n" };
    String[] messages = {
        "vp syntax error: label 'a' is used with parameter but is not declared as parameterized",
        "vp syntax error: label 'b' is never declared" };
    for (int i = 0; i < specs.length; i++) {
      try {
        Specs.compile(dir.getRoot(), specs[i]);
        fail();
      } catch (IllegalArgumentException e) {
        assertEquals(messages[i], e.getMessage());
      }
    }
  }

  @Test
  public void prefixesWithIndexAndParameter() throws Exception {
    // For x = 0 this gives f_0^2 then 'f_1^2, because the index 1 + 1 is 2 and the value 1 - x is
    // 1.
    assertEquals("f_0^2.'f_1^2.0 + f_1^2.'f_0^2.0", expand("f_2(x).^f_(1 + 1)(1 - x).0"));
    assertEquals("$'c_1.$'e^1.$a.t.0", expand("$^c(1).$^e_1.$a.tau.0"));
  }

  @Test
  public void nilIsDroppedFromChoiceButDelayedNilIsKept() throws Exception {
    assertEquals("a.0", expand("0 + a.0"));
    assertEquals("0", expand("0 + 0"));
    // $0 stays in the + choice, and the 0 under ++ is printed as well; only + drops a plain 0.
    assertEquals("$0 + a.0 ++ 0", expand("++0 + a.0 ++ 0"));
  }

  @Test
  public void conditionalsWithAndWithoutElse() throws Exception {
    assertEquals("a.0", expand("if 1 < 2 then a.0 else b.0"));
    assertEquals("b.0", expand("if 1 > 2 then a.0 else b.0"));
    // An if without else whose condition fails contributes nothing, so only b.0 remains.
    assertEquals("b.0", expand("(if false then a.0) + b.0"));
  }

  @Test
  public void sumsBindTheirVariableOnlyInTheirBody() throws Exception {
    // Each sum binds i only in its body, so the last A(i) sees the let value 9. Here ssum joins
    // A_1, A_2 and A_3 with ++, and sum over j = 1, 2, 3 gives A_3, A_2 and A_1 joined with +.
    assertEquals("A_1 ++ A_2 ++ A_3 + A_3 + A_2 + A_1 + A_9",
                 body(dir.getRoot(), "let i = 9\ndef A = ssum(i : {3,1,2}, A(i)) + "
                      + "sum(j : {2,3,1}, A(4 - j)) + A(i)\n"));
    // Sums over an empty set vanish, and the free x in c(x) ranges over the declared values 0 and
    // 1.
    assertEquals("c_0.0 + c_1.0", expand("sum(i : {}, a.0) + ssum(i : {}, a.0) + c(x).0"));
  }

  @Test
  public void labelsLeftOutStandForEveryMember() throws Exception {
    // A name given without index stands for all its members, and f_2(1) repeats f_1^2 without
    // being merged.
    assertEquals("(a.0)\\{a,c_0,c_1,e^1,e^2,f_0^1,f_0^2,f_1^1,f_1^2,f_1^2}",
                 expand("(a.0)\\{a, c, e, f, f_2(1)}"));
    // c -> a maps each member of c to the single new label a.
    assertEquals("(a.0)[d_0/c_0,d_1/c_1,a/c_0,a/c_1,b/a]", expand("(a.0)[c -> d, c -> a, a -> b]"));
  }

  @Test
  public void indexedDefinitionGivesOneAgentPerTuple() throws Exception {
    String[] lines = Specs.compile(dir.getRoot(), "let x = 5\nlabel a({0,1})\n"
        + "def X(x : {1, 2}, y : {true}) = if y then ^a(x - 1).X(x, y)\ndef Y = X(x, true)\n")
        .split("\n");
    Arrays.sort(lines);
    assertEquals(Arrays.asList(new String[] { "agent X_1_true = 'a_0.X_1_true;",
        "agent X_2_true = 'a_1.X_2_true;", "agent Y = X_5_true;" }), Arrays.asList(lines));
  }
}
