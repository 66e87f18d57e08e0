/*
 * Walks a Spec by double dispatch: each node's accept calls back the matching visit method, and
 * every visit method appends to one shared buffer that getText reads. Definitions print in the
 * spec's iteration order. Operands of infix, prefix and postfix forms go through visitChild, which
 * asks the parent node whether the child needs parentheses, so precedence decides the grouping the
 * same way toString does.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.IntegerValue;
import com.dravirio.jvp.data.SequenceValue;
import com.dravirio.jvp.data.StringValue;
import com.dravirio.jvp.data.TupleValue;
import com.dravirio.jvp.data.ValueSet;

import java.util.Iterator;

/**
 * Prints an expanded Spec as plain CCS, one line <code>agent NAME = BODY;</code> a definition.
 * Labels print as their full names and values as their toString. Forms that substitution expands
 * away (sums, conditionals, input and output prefixes, expressions) print as their toString.
 */
public final class CcsPrinter {

  /**
   * The buffer is never cleared, so a printer reused for a second spec keeps the first spec's text
   * in front.
   */
  private StringBuffer text = new StringBuffer();

  public final String getText() { return text.toString(); }

  /**
   * Each element is cast to Definition; an element of any other type throws ClassCastException.
   */
  public final void visitProgram(Spec spec) {
    Iterator i = spec.iterator();
    while (i.hasNext()) {
      ((Definition)i.next()).accept(this);
    }
  }

  public final void visitAgentDeclaration(AgentDeclaration d) {
    text.append("agent " + d.getLabelText() + " = ");
    // The body is printed by visiting it, so nested nodes choose their own syntax; the semicolon
    // and newline close the line afterwards.
    d.getBody().accept(this);
    text.append(";\n");
  }

  public final void visitIndexedAgentDeclaration(IndexedAgentDeclaration d) {
    // An unexpanded parameterised definition prints in its def form, not as an agent line.
    text.append(d + "\n");
  }

  /** Prints a child of parent, in parentheses where it binds looser. */
  private void visitChild(Node parent, Node child) {
    // For example, in a.(b + c) the AgentApplication (15) checks its Choice body, which binds
    // looser and so gets wrapped.
    text.append(parent.openParenIfNeeded(child));
    child.accept(this);
    text.append(parent.closeParenIfNeeded(child));
  }

  private void visitInfix(Node parent, Node left, String operator, Node right) {
    // Both operands are tested against the same parent, so left and right get the same parenthesis
    // rule.
    visitChild(parent, left);
    text.append(operator);
    visitChild(parent, right);
  }

  public final void visitParallel(Parallel p) {
    visitInfix(p, p.getLeft(), " | ", p.getRight());
  }

  public final void visitChoice(Choice c) {
    visitInfix(c, c.getLeft(), " + ", c.getRight());
  }

  public final void visitChoice2(Choice2 c) {
    visitInfix(c, c.getLeft(), " ++ ", c.getRight());
  }

  public final void visitTauPrefix(TauPrefix t) {
    text.append("t.");
    visitChild(t, t.getInner());
  }

  public final void visitAgentApplication(AgentApplication a) {
    // An unfolded prefix gets a leading $, as in AgentApplication's toString.
    text.append(a.isUnfolded() ? "$" : "");
    a.getLabel().accept(this);
    text.append(".");
    visitChild(a, a.getBody());
  }

  public final void visitTimedPrefix(TimedPrefix t) {
    t.getDelay().accept(this);
    text.append(".");
    visitChild(t, t.getBody());
  }

  public final void visitAction(Action a) {
    a.getName().accept(this);
  }

  public final void visitCoAction(CoAction a) {
    // A co-action prints with a leading quote before its label.
    text.append("'");
    a.getName().accept(this);
  }

  public final void visitLabel(Label l) {
    text.append(l.fullName());
  }

  public final void visitNil(Nil n) {
    text.append("0");
  }

  public final void visitNilProcess(NilProcess n) {
    // The $ sets NilProcess apart from plain Nil, which prints as 0.
    text.append("$0");
  }

  public final void visitProcessCall(ProcessCall p) {
    p.getName().accept(this);
  }

  public final void visitRelabel(Relabel r) {
    visitChild(r, r.getTarget());
    // The relabelings follow the target, joined with commas inside square brackets.
    text.append(ListJoiner.join(r.getRelabelings(), "[", ",", "]"));
  }

  public final void visitRestriction(Restriction r) {
    visitChild(r, r.getTarget());
    // The backslash is escaped in the Java literal, so the output opens with \{.
    text.append(ListJoiner.join(r.getLabels(), "\\{", ",", "}"));
  }

  public final void visitConstant(Constant c) {
    c.getValue().accept(this);
  }

  /**
   * Values print through their own toString.
   */
  public final void visitIntegerValue(IntegerValue v) { text.append(v); }
  public final void visitBooleanValue(BooleanValue v) { text.append(v); }
  public final void visitStringValue(StringValue v) { text.append(v); }
  public final void visitTuple(TupleValue v) { text.append(v); }
  public final void visitList(SequenceValue v) { text.append(v); }
  public final void visitSet(ValueSet v) { text.append(v); }

  public final void visitIndexedPrefix(IndexedPrefix p) { text.append(p); }
  public final void visitOutputPrefix(OutputPrefix p) { text.append(p); }
  public final void visitSumOver(SumOver s) { text.append(s); }
  public final void visitSummation(Summation s) { text.append(s); }
  public final void visitConditionalProcess(ConditionalProcess c) { text.append(c); }

  public final void visitVariableReference(VariableReference v) { text.append(v); }
  public final void visitBinaryExpression(BinaryExpression e) { text.append(e); }
  public final void visitComparisonExpression(ComparisonExpression e) { text.append(e); }
  public final void visitNotExpression(NotExpression e) { text.append(e); }
  public final void visitTupleExpression(TupleExpression e) { text.append(e); }
  public final void visitFunctionCall(FunctionCall e) { text.append(e); }
  public final void visitPowerSetComprehension(PowerSetComprehension e) { text.append(e); }
  public final void visitIteration(Iteration e) { text.append(e); }
  public final void visitSetLiteral(SetLiteral e) { text.append(e); }
  public final void visitTupleIndex(TupleIndex e) { text.append(e); }
  public final void visitTupleLiteral(TupleLiteral e) { text.append(e); }
}
