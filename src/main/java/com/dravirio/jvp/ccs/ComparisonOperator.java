/*
 * Closed set of comparison operators, each a singleton that ComparisonExpression tests by
 * reference and prints by its symbol.
 */
package com.dravirio.jvp.ccs;

/**
 * The operators of ComparisonExpression.
 */
public final class ComparisonOperator {

  public static final ComparisonOperator EQUAL = new ComparisonOperator("=");
  public static final ComparisonOperator NOTEQUAL = new ComparisonOperator("!=");
  public static final ComparisonOperator LESS = new ComparisonOperator("<");
  public static final ComparisonOperator LESSEQ = new ComparisonOperator("<=");
  public static final ComparisonOperator GREATER = new ComparisonOperator(">");
  public static final ComparisonOperator GREATEREQ = new ComparisonOperator(">=");

  private String symbol;

  /**
   * The private constructor keeps the six constants as the only instances, which the reference
   * tests depend on.
   */
  private ComparisonOperator(String s) {
    symbol = s;
  }

  public final String toString() { return symbol; }
}
