/*
 * Pairs a Context with an insertion-ordered map of untyped entries.
 */
package com.drataza.pad.ui

import android.content.Context

class ContextCache(val context: Context) {
    val cache = LinkedHashMap<Any?, Any?>()
}
