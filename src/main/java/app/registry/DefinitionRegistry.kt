/*
 * Collects Koin factories: plain ones are keyed by type and scope qualifier, and single-instance
 * ones are kept in a set. Registry identity comes only from a random `scopeId`.
 */
package app.registry

import java.util.UUID
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory

class DefinitionRegistry(val isCreatedAtStart: Boolean) {

    /**
     * A fresh UUID per instance, so two registries are equal only when they are the same object.
     */
    val scopeId: String = UUID.randomUUID().toString()

    val scopedFactories = HashSet<SingleInstanceFactory<*>>()
    val instanceFactories = HashMap<String, InstanceFactory<*>>()
    val createdInstances = HashSet<Any>()
    val callbacks = ArrayList<Any>()

    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        val mapping = indexKey(
            beanDefinition.primaryType,
            null,
            beanDefinition.scopeQualifier
        )
        // The qualifier slot is passed as null, so a later factory with the same primary type and
        // scope qualifier replaces the earlier one.
        instanceFactories[mapping] = instanceFactory
    }

    fun registerScoped(instanceFactory: SingleInstanceFactory<*>) {
        scopedFactories.add(instanceFactory)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || DefinitionRegistry::class.java != other.javaClass) {
            return false
        }
        // Contents are ignored; only `scopeId` decides equality, matching `hashCode`.
        return scopeId == (other as DefinitionRegistry).scopeId
    }

    override fun hashCode(): Int {
        return scopeId.hashCode()
    }
}
