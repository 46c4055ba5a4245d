/*
 * Creates a Koin root scope with the id "_root_" when the registry is built, and records its
 * qualifier in the qualifiers set.
 */
package app.di.scope

import app.qualifier.RootQualifier
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopeRegistry(_koin: Koin) {
    val rootScope: Scope
    private val qualifiers = HashSet<Qualifier?>()
    init {
        val map = ConcurrentHashMap<String, Scope>()
        rootScope = Scope(rootQualifier, "_root_", true, _koin)
        qualifiers.add(rootQualifier)
        // 以根作用域名称登记根作用域
        map["_root_"] = rootScope
    }

    companion object {
        /**
         * One instance is shared by every ScopeRegistry.
         */
        private val rootQualifier = RootQualifier()
    }



}
