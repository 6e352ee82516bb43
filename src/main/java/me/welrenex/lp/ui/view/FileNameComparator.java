/*
 * Orders files by name with case-sensitive String comparison, so "B" sorts before "a"; non-File
 * arguments throw.
 */
package me.welrenex.lp.ui.view;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    public int compareByName(File a, File b) {
        return a.getName().compareTo(b.getName());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByName((File) a, (File) b);
    }
}
