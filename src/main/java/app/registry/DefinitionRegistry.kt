package app.registry

import com.bumptech.glide.g_2
import java.util.UUID
import org.koin.core.instance.c
import org.koin.core.instance.d_2

/**
 * Equality and hash use only scopeId, a random UUID per instance, so distinct registries never
 * compare equal.
 */
class DefinitionRegistry(val isCreatedAtStart: Boolean) {

    val scopeId: String = UUID.randomUUID().toString()

    val scopedFactories = HashSet<d_2<*>>()
    val instanceFactories = HashMap<String, c<*>>()
    val createdInstances = HashSet<Any>()
    val callbacks = ArrayList<Any>()

    fun registerFactory(instanceFactory: c<*>) {
        val beanDefinition = instanceFactory.a
        val mapping = g_2.l(
            beanDefinition.b,
            null,
            beanDefinition.a
        )
        // A later factory with the same key replaces the earlier one.
        instanceFactories[mapping] = instanceFactory
    }

    fun registerScoped(instanceFactory: d_2<*>) {
        scopedFactories.add(instanceFactory)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class match, so a subclass instance never equals this one.
        if (other == null || DefinitionRegistry::class.java != other.javaClass) {
            return false
        }
        return scopeId == (other as DefinitionRegistry).scopeId
    }

    override fun hashCode(): Int {
        return scopeId.hashCode()
    }
}
