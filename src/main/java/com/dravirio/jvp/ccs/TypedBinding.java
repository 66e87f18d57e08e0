package com.dravirio.jvp.ccs;

/**
 * Typed binding <code>variable:expr</code>.
 */
public final class TypedBinding {
  private VariableReference variable;
  private Expression expr;
  
  public TypedBinding(VariableReference variable, Expression expr) {
    this.variable = variable;
    this.expr = expr;
  }
  
  public final VariableReference getVariable() { return variable; }
  public final Expression getExpr() { return expr; }
  
  /**
   * Prints as "variable:expr", using each part's own toString.
   */
  public final String toString() { return variable + ":" + expr; }
}
