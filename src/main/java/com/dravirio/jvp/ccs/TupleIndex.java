/*
 * Tuple indexing: evaluates both operands, then requires a tuple on the left and an integer on the
 * right before fetching the element.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.IntegerValue;
import com.dravirio.jvp.data.TupleValue;
import com.dravirio.jvp.data.Value;

/**
 * Tuple index for form:
 * <code>e1#e2</code>.
 */
public final class TupleIndex extends Expression {
  Expression left;
  Expression right;

  public TupleIndex(Expression l, Expression r) {
    left = l;
    right = r;
  }
  
  public final Value evaluate(Environment env) {
    Value leftValue = left.evaluate(env);
    // Both sides are evaluated before either type is checked, so an evaluation error on the right
    // wins over a non-tuple left.
    Value rightValue = right.evaluate(env);
    if (!(leftValue instanceof TupleValue)) {
      throw new IllegalStateException("can't index into non-tuple element '" + leftValue+"'");
    } else if (!(rightValue instanceof IntegerValue)) {
      throw new IllegalStateException("can't use non-int element '" + rightValue +"' as tuple index");
    } else {
      return ((TupleValue) leftValue).get(((IntegerValue) rightValue).getValue());
    }
  }
  
  public final int precedence() {
    // Precedence 2 is below every other node shown, so a TupleIndex nested in them prints in
    // parentheses.
    return 2;
  }
  
  public final void accept(CcsPrinter printer) {
    printer.visitTupleIndex(this);
  }

  public final String toString() {
    return parenthesize(left) + "#" + parenthesize(right);
  }
}
