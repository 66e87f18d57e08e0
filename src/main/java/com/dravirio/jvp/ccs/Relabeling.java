package com.dravirio.jvp.ccs;

import java.util.ArrayList;
import java.util.List;

/**
 * One pair of a relabeling, written <code>old -&gt; new</code> and printed <code>new/old</code>.
 */
public final class Relabeling {

  private IndexedLabel newLabel;
  private IndexedLabel oldLabel;

  public Relabeling(IndexedLabel n, IndexedLabel o) {
    newLabel = n;
    oldLabel = o;
  }

  /**
   * Returns the pairs of the expanded labels under env, in order: the n-th new label for the n-th
   * old one, or the only new label for each old one.
   */
  public final List relabel(Environment env) {
    List news = newLabel.expand(env);
    List olds = oldLabel.expand(env);
    List result = new ArrayList();
    for (int i = 0; i < olds.size(); i++) {
      result.add(new Relabeling((IndexedLabel)news.get(news.size() == 1 ? 0 : i),
                                (IndexedLabel)olds.get(i)));
    }
    return result;
  }

  public final String toString() {
    return newLabel + "/" + oldLabel;
  }
}
