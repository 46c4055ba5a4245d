/*
 * Sorts files by last-modified time, oldest first; a missing or unreadable file reports 0 and
 * therefore sorts first.
 */
package com.drataza.pad.util;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class LastModifiedComparator implements Comparator<File> {
    @Override
    public final int compare(File a, File b) {
        return ComparisonsKt.compareValues(Long.valueOf(a.lastModified()), Long.valueOf(b.lastModified()));
    }
}
