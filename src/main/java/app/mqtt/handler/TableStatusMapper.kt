/*
 * Acts as a three-argument function whose meaning depends on kind. Kinds 0 to 2 read a JSONObject
 * and a table id and return a one-element list of TableUpdated, and any other kind binds a
 * HomeStatusEntity to a BindingViewHolder and returns Unit. The arguments are untyped, so callers
 * must pass types that match the kind. A mismatch fails at the cast with a ClassCastException.
 */
package app.mqtt.handler

import com.drataza.pad.data.HomeStatusEntity
import com.drataza.pad.databinding.ItemMainStatusBinding
import com.drataza.pad.util.BindingViewHolder
import org.json.JSONObject

/**
 * Picks by [kind] one of three table message parsers (data, tableId, messageText),
 * or otherwise binds a home status item (holder, item, position).
 */
@Suppress("UNCHECKED_CAST")
class TableStatusMapper(private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> { // status only
                // All three casts run before any field is read, so wrong argument types throw
                // before an event is built.
                val data = p1 as JSONObject
                val tableId = p2 as String
                @Suppress("UNUSED_VARIABLE") val msgText = p3 as String
                listOf(
                    TableUpdated(
                        tableId = tableId,
                        status = data.optString("status", "").ifEmpty { null }
                    )
                )
            }
            1 -> { // status + peopleNum
                val data = p1 as JSONObject
                val tableId = p2 as String
                @Suppress("UNUSED_VARIABLE") val msgText = p3 as String
                // Unlike kinds 0 and 2, status here keeps an empty string when it is missing; only
                // peopleNum becomes null.
                listOf(
                    TableUpdated(
                        tableId = tableId,
                        status = data.optString("status", ""),
                        peopleNum = data.optString("peopleNum", "").ifEmpty { null }
                    )
                )
            }
            2 -> { // status + startTime
                val data = p1 as JSONObject
                val tableId = p2 as String
                @Suppress("UNUSED_VARIABLE") val msgText = p3 as String
                // Example: {"status":""} gives a TableUpdated with both status and startTime null.
                listOf(
                    TableUpdated(
                        tableId = tableId,
                        status = data.optString("status", "").ifEmpty { null },
                        startTime = data.optString("startTime", "").ifEmpty { null }
                    )
                )
            }
            else -> { // homeStatus color/hint UI binding
                // The binding is cast to ItemMainStatusBinding, so this branch works only for
                // holders built on that binding type.
                val holder = p1 as BindingViewHolder
                val item = p2 as HomeStatusEntity
                @Suppress("UNUSED_VARIABLE") val index = p3 as Int
                (holder.binding as ItemMainStatusBinding).ivIcon.setBackgroundColor(item.statusColor)
                (holder.binding as ItemMainStatusBinding).tvHint.text = item.statusHint
                // Unit is returned so that this branch still yields a value for the Any? result.
                Unit
            }
        }
    }
}
