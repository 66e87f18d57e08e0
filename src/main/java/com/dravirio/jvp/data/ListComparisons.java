package com.dravirio.jvp.data;

import java.util.List;

/**
 * Compares lists of Values lexicographically, element by element; sequences, tuples and sorted
 * sets all rely on it.
 */
public final class ListComparisons {
    public static int compareLists(List list1, List list2) {
        int length1 = list1.size();
        int length2 = list2.size();

        // An empty list ranks before a non-empty one, so [1,2] against [1,2,3] ends with an empty
        // tail against [3] and gives -1.
        if (length1 == 0 || length2 == 0) {
            if (length1 == 0) {
                if (length2 == 0) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return 1;
            }
        } else {
            Value a1 = (Value)list1.get(0);
            Value a2 = (Value)list2.get(0);
            int compare1 = a1.compareTo(a2);
            if (compare1 != 0) {
                return compare1;
            } else {
                // subList views avoid copying, but the recursion depth grows with the length of
                // the common prefix.
                List t1 = list1.subList(1, length1);
                List t2 = list2.subList(1, length2);
                return compareLists(t1, t2);
            }
        }
    }
}
