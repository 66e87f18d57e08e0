package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Label named in a restriction or relabeling, for form:
 * <code>x</code>, <code>x_i</code>, <code>x(v)</code> or <code>x_i(v)</code>.
 */
public final class IndexedLabel {

  private String name;
  private Expression index;
  private Expression param;
  private Sort sort;

  public IndexedLabel(String n, Expression i, Expression p, Sort s) {
    name = n;
    index = i;
    param = p;
    sort = s;
  }

  /**
   * Returns the labels this one stands for under env, named as the prefixes name them: the
   * parameter's value as "_v", the index's as "^i". A parameter or index that the sort declares
   * but this label leaves out stands for every member of its set. Each result is a plain label
   * that expands to itself.
   */
  public final List expand(Environment env) {
    List result = new ArrayList();
    List indices = values(index, sort.getIndex(), env);
    Iterator p = values(param, sort.getParam(), env).iterator();
    while (p.hasNext()) {
      Value paramValue = (Value)p.next();
      Iterator i = indices.iterator();
      while (i.hasNext()) {
        Value indexValue = (Value)i.next();
        Label label = new Label(name);
        if (paramValue != null) {
          label.addIndex(paramValue);
        }
        if (indexValue != null) {
          label.addSort(indexValue);
        }
        result.add(new IndexedLabel(label.fullName(), null, null, new Sort()));
      }
    }
    return result;
  }

  /**
   * The given value, else each member of the declared set, else only null.
   */
  private static List values(Expression given, Expression declared, Environment env) {
    List result = new ArrayList();
    if (given != null) {
      result.add(given.evaluate(env));
    } else if (declared != null) {
      result.addAll(((ValueSet)declared.evaluate(env)).toSortedList());
    } else {
      result.add(null);
    }
    return result;
  }

  public final String toString() {
    return name + (index == null ? "" : "_" + index) + (param == null ? "" : "(" + param + ")");
  }
}
