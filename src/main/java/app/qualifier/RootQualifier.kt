/*
 * Defines a Koin qualifier whose value is always "_root_". Equality and hashing follow that value,
 * so all RootQualifier instances compare equal.
 */
package app.qualifier

import org.koin.core.qualifier.Qualifier

/**
 * 应用中独一无二的根作用域限定符，整个应用程序都可以引用
 */
class RootQualifier : Qualifier {
    override val value = "_root_"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootQualifier) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
