/*
 * Evaluates a comparison by evaluating both sides and comparing them once with compareTo. The sign
 * of the result is then turned into a BooleanValue, chosen by comparing the operator against the
 * ComparisonOperator constants by reference.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.Value;

/**
 * Comparison for form:
 * <code>e1 op e2</code>, op one of <code>= != &lt; &lt;= &gt; &gt;=</code>.
 */
public final class ComparisonExpression extends Expression {

  private Expression left;
  private ComparisonOperator operator;
  private Expression right;

  public ComparisonExpression(Expression l, ComparisonOperator o, Expression r) {
    left = l;
    operator = o;
    right = r;
  }

  /**
   * Compares the two values with compareTo, which orders values of different kinds too.
   */
  public final Value evaluate(Environment env) {
    // Left is evaluated before right; a negative c means left orders first, so LESS, LESSEQ and
    // NOTEQUAL give true.
    int c = left.evaluate(env).compareTo(right.evaluate(env));
    if (operator == ComparisonOperator.EQUAL) {
      return new BooleanValue(c == 0);
    } else if (operator == ComparisonOperator.NOTEQUAL) {
      return new BooleanValue(c != 0);
    } else if (operator == ComparisonOperator.LESS) {
      return new BooleanValue(c < 0);
    } else if (operator == ComparisonOperator.LESSEQ) {
      return new BooleanValue(c <= 0);
    } else if (operator == ComparisonOperator.GREATER) {
      return new BooleanValue(c > 0);
    } else {
      // Every operator not matched above, GREATEREQ included, lands here.
      return new BooleanValue(c >= 0);
    }
  }

  /**
   * Precedence 13 lies between AND at 11 and the arithmetic operators at 14.
   */
  public final int precedence() { return 13; }

  public final void accept(CcsPrinter printer) {
    printer.visitComparisonExpression(this);
  }

  public final String toString() {
    return parenthesize(left) + " " + operator + " " + parenthesize(right);
  }
}
