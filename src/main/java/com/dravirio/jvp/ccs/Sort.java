/*
 * Sort of a label holding an optional index expression and an optional parameter expression;
 * evaluate returns the parameter's value.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;

/**
 * Describes data type sort of a label
 */
public final class Sort {
  private Expression index;
  private Expression param;

  public final Expression getIndex() { return index; }

  public final void setIndex(Expression value) { index = value; }
  
  public final boolean hasIndex() { return (index != null); }

  public final Expression getParam() { return param; }

  public final void setParam(Expression value) { param = value; }

  public final boolean hasParam() { return (param != null); }

  public final Value evaluate(Environment env) {
    // Callers such as IndexedPrefix need the parameter, so a sort without one is rejected here.
    if (!hasParam()) {
      throw new IllegalStateException("sort '" + this + "' has no parameter");
    }
    return param.evaluate(env);
  }

  public final String toString() {
    // E.g. index i and parameter S print as "sort_i(S)"; with neither it is just "sort".
    String indexVal = (hasIndex()) ? "_" + getIndex() : "";
    String paramVal = (hasParam()) ? "(" + getParam() +")" : "";
    return "sort" + indexVal + paramVal;
  }
}
