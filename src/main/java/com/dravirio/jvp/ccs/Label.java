/*
 * Label made of a base name plus optional index and sort value lists, flattened into one name by
 * fullName.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Indexed label for form:
 * <code>x_i</code>.
 */
public final class Label {

  private String name;
  private List indices; // list of Values
  private List sorts;

  public Label(String s) { name = s; }

  /**
   * Copies the lists so indices added to the copy leave the source label unchanged; null lists
   * stay null.
   */
  public Label(Label label) {
    name = new String(label.name);
    if (label.indices != null) {
      indices = new ArrayList(label.indices);
    }
    if (label.sorts != null) {
      sorts = new ArrayList(label.sorts);
    }
  }

  /**
   * Returns the live list, or null when nothing was added.
   */
  public final List getIndices() { return indices; }
  public final List getSorts() { return sorts; }
  public final String getName() { return name; }

  public final void addSort(Value v) {
    if (sorts == null) { sorts = new ArrayList(); }
    sorts.add(v);
  }

  public final void addIndex(Value v) {
    if (indices == null) { indices = new ArrayList(); }
    indices.add(v);
  }

  public final String fullName() {
    // Each index is prefixed with "_" and each sort with "^", with no separator, e.g. name "x",
    // indices [1,2], sorts [3] give "x_1_2^3".
    final String indexText = (indices == null) ? "" : ListJoiner.joinWrapped(indices, "","_","");
    final String sortText = (sorts == null)
      ? ""
      : ListJoiner.joinWrapped(sorts, "","^","");
    return name + indexText + sortText;
  }

  public final void accept(CcsPrinter visitor) {
    visitor.visitLabel(this);
  }

  public final String toString() {
    return fullName();
  }
}
