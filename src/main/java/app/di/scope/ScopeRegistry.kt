package app.di.scope

import app.di.DiContainer
import app.qualifier.RootQualifier
import app.qualifier.ScopeQualifier
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.scope.Scope

class ScopeRegistry(_koin: DiContainer) {
    val rootScope: Scope
    private val qualifiers = HashSet<ScopeQualifier?>()
    init {
        val map = ConcurrentHashMap<String, Scope>()
        rootScope = Scope(rootQualifier, _koin)
        qualifiers.add(rootQualifier)
        // 以根作用域名称登记根作用域
        map["_root_"] = rootScope
    }

    companion object {
        /**
         * Shared by every registry; since all RootQualifier instances are equal, each root scope
         * uses an equal qualifier.
         */
        private val rootQualifier = RootQualifier()
    }



}
