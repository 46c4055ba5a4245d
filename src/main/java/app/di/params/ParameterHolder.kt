package app.di.params

import kotlin.reflect.KClass

/**
 * toString always prints a snapshot of values prefixed with "DefinitionParameters".
 */
open class ParameterHolder(val values: MutableList<Any?> = ArrayList()) {
    // true: take values in order; false: first value of the type; null: in order, then by type
    val matchMode: Boolean? = null
    var cursor = 0

    /**
     * Returns null without advancing when the value at cursor is not a kc. The cursor never passes
     * lastIndex, so the last value can match again. For [1, "a"]: Int gives 1, String gives "a",
     * String again gives "a".
     */
    fun takeNextMatch(kc: KClass<*>): Any? {
        return values[cursor].takeIf { kc.isInstance(it) }?.also {
            if (cursor < values.lastIndex) cursor += 1
        }
    }

    open fun findMatch(clazz: KClass<*>): Any? = when {
        // Checked first, because takeNextMatch would index an empty list.
        values.isEmpty() -> null
        matchMode == true -> takeNextMatch(clazz)
        matchMode == false -> values.firstOrNull { clazz.isInstance(it) }
        else -> takeNextMatch(clazz) ?: values.firstOrNull { clazz.isInstance(it) }
    }

    final override fun toString(): String {
        return "DefinitionParameters" + this.values.toList().toString()
    }

}
