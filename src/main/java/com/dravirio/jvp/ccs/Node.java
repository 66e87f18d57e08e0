package com.dravirio.jvp.ccs;

abstract public class Node {

  /** 
   * Returns Node's precedence.
   * A term with higher precedence binds more tightly;
   * a term with lower precedence is assumed to be in parentheses if
   * nested inside a term with higher precedence.
   */
  abstract public int precedence();

  abstract public void accept(CcsPrinter printer); 

  /**
   * Parentheses are added only when the child binds strictly looser. A Choice inside a TauPrefix
   * gets them; a Choice inside a Choice does not.
   */
  public final String parenthesize(Node n) {
    return openParenIfNeeded(n) + n + closeParenIfNeeded(n);
  }

  public final String openParenIfNeeded(Node n) {
    return (n.precedence() < precedence()) ? "(" : "";
  }

  public final String closeParenIfNeeded(Node n) {
    return (n.precedence() < precedence()) ? ")" : "";
  }
}
