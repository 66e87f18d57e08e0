/*
 * Evaluates a call to a built-in function. All arguments are evaluated left to right into a list,
 * then the function is picked by reference and applied to the values cast to the kinds it needs.
 * The union and difference branches copy the first set before changing it.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.CartesianIterator;
import com.dravirio.jvp.data.IntegerValue;
import com.dravirio.jvp.data.SequenceValue;
import com.dravirio.jvp.data.TupleValue;
import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Built-in function call for form:
 * <code>f(e1,...,en)</code>.
 */
public final class FunctionCall extends Expression {

  private FunctionName function;
  private List args;

  public FunctionCall(FunctionName f, List args) {
    function = f;
    this.args = args;
  }

  /**
   * Evaluates the arguments in order and applies the function to their values. Results are new
   * values; the arguments are left as they were.
   */
  public final Value evaluate(Environment env) {
    List values = new ArrayList();
    Iterator i = args.iterator();
    while (i.hasNext()) {
      values.add(((Expression)i.next()).evaluate(env));
    }
    // The first argument is required: with none, get(0) throws IndexOutOfBoundsException; b is
    // null when only one was given.
    Value a = (Value)values.get(0);
    Value b = (values.size() > 1) ? (Value)values.get(1) : null;
    if (function == FunctionName.UPDATE) {
      TupleValue result = new TupleValue((TupleValue)a);
      // The tuple is copied, then the copy's position b is set to the third argument.
      result.set(((IntegerValue)b).getValue(), (Value)values.get(2));
      return result;
    } else if (function == FunctionName.RANGE) {
      List range = new ArrayList();
      // Both bounds are inclusive: range(2,4) gives the set {2,3,4}, and a lower bound above the
      // upper gives an empty set.
      for (int n = ((IntegerValue)a).getValue(); n <= ((IntegerValue)b).getValue(); n++) {
        range.add(new IntegerValue(n));
      }
      return new ValueSet(range);
    } else if (function == FunctionName.POWER) {
      return ((ValueSet)a).powerSet();
    } else if (function == FunctionName.SEQS) {
      return ((ValueSet)a).cartesianPower(((IntegerValue)b).getValue());
    } else if (function == FunctionName.UNION) {
      ValueSet result = new ValueSet((ValueSet)a);
      result.addAll((ValueSet)b);
      return result;
    } else if (function == FunctionName.PRODUCT) {
      List tuples = new ArrayList();
      // Each combination of one element from every argument set becomes a tuple.
      Iterator product = new CartesianIterator(values);
      while (product.hasNext()) {
        tuples.add(new TupleValue((List)product.next()));
      }
      return new ValueSet(tuples);
    } else if (function == FunctionName.DIFF) {
      ValueSet result = new ValueSet((ValueSet)a);
      result.removeAll((ValueSet)b);
      return result;
    } else if (function == FunctionName.MEMBER) {
      // member(x, S) tests whether the second argument contains the first.
      return new BooleanValue(((ValueSet)b).contains(a));
    } else if (function == FunctionName.SIZE) {
      return new IntegerValue(((ValueSet)a).size());
    } else if (function == FunctionName.CONS) {
      // cons(x, s) puts the first argument in front of the sequence given second.
      return ((SequenceValue)b).prepend(a);
    } else if (function == FunctionName.HEAD) {
      return ((SequenceValue)a).first();
    } else if (function == FunctionName.TAIL) {
      return ((SequenceValue)a).removeAt(0);
    } else if (function == FunctionName.APPEND) {
      return ((SequenceValue)a).concat((SequenceValue)b);
    } else {
      // Every function not matched above, LENGTH included, lands here.
      return new IntegerValue(((SequenceValue)a).length());
    }
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitFunctionCall(this);
  }

  public final String toString() {
    // Prints the unevaluated arguments, as in range(1,n).
    return function.name() + ListJoiner.join(args, "(", ",", ")");
  }
}
