package com.dravirio.jvp.ccs;

/**
 * Typed binding <code>sort:expr</code>.
 */
public final class TypedBinding {
  private VariableReference sort;
  private Expression expr;
  
  public TypedBinding(VariableReference sort, Expression expr) {
    this.sort = sort;
    this.expr = expr;
  }
  
  public final VariableReference getSort() { return sort; }
  public final Expression getExpr() { return expr; }
  
  /**
   * Prints as "sort:expr", using each part's own toString.
   */
  public final String toString() { return sort + ":" + expr; }
}
