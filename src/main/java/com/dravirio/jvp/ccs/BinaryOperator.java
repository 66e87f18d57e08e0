/*
 * Closed set of binary operators, each a singleton that BinaryExpression tests by reference,
 * holding its printed symbol and its precedence.
 */
package com.dravirio.jvp.ccs;

/**
 * The logical and arithmetic operators of BinaryExpression.
 */
public final class BinaryOperator {

  public static final BinaryOperator OR = new BinaryOperator("||", 10);
  public static final BinaryOperator AND = new BinaryOperator("&&", 11);
  /**
   * The four arithmetic operators share precedence 14, above AND at 11 and OR at 10.
   */
  public static final BinaryOperator PLUS = new BinaryOperator("+", 14);
  public static final BinaryOperator MINUS = new BinaryOperator("-", 14);
  public static final BinaryOperator MOD = new BinaryOperator("%", 14);
  public static final BinaryOperator DIV = new BinaryOperator("/", 14);

  private String symbol;
  private int precedence;

  private BinaryOperator(String s, int p) {
    symbol = s;
    precedence = p;
  }

  public final int precedence() { return precedence; }

  public final String toString() { return symbol; }
}
