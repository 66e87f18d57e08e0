/*
 * Evaluates a binary operator node by evaluating both operands under env and then picking the
 * operation by comparing the operator against the BinaryOperator constants by reference. The
 * values are cast to booleans or integers, so a value of the wrong kind makes the cast throw
 * ClassCastException.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.IntegerValue;
import com.dravirio.jvp.data.Value;

/**
 * Binary expression for form:
 * <code>e1 op e2</code>, op one of <code>|| &amp;&amp; + - % /</code>.
 */
public final class BinaryExpression extends Expression {

  private Expression left;
  private BinaryOperator operator;
  private Expression right;

  public BinaryExpression(Expression l, BinaryOperator o, Expression r) {
    left = l;
    operator = o;
    right = r;
  }

  /**
   * || and &amp;&amp; take booleans; the others take integers, and / rounds up.
   */
  public final Value evaluate(Environment env) {
    // Both operands are evaluated first, so || and && evaluate the right side even when the left
    // already decides the result.
    Value l = left.evaluate(env);
    Value r = right.evaluate(env);
    if (operator == BinaryOperator.OR) {
      return ((BooleanValue)l).or((BooleanValue)r);
    } else if (operator == BinaryOperator.AND) {
      return ((BooleanValue)l).and((BooleanValue)r);
    } else if (operator == BinaryOperator.PLUS) {
      return ((IntegerValue)l).add((IntegerValue)r);
    } else if (operator == BinaryOperator.MINUS) {
      return ((IntegerValue)l).subtract((IntegerValue)r);
    } else if (operator == BinaryOperator.MOD) {
      return ((IntegerValue)l).remainder((IntegerValue)r);
    } else {
      // Every operator not matched above, DIV included, lands here.
      return ((IntegerValue)l).divideRoundUp((IntegerValue)r);
    }
  }

  public final int precedence() { return operator.precedence(); }

  public final void accept(CcsPrinter printer) {
    printer.visitBinaryExpression(this);
  }

  public final String toString() {
    // Each operand is parenthesized against this node's precedence, which comes from the operator.
    return parenthesize(left) + " " + operator + " " + parenthesize(right);
  }
}
