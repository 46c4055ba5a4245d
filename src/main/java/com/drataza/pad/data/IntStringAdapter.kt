/*
 * Gson deserializer that reads a JSON value as a String and never throws. Null, objects, arrays
 * and booleans become "", numbers become their integer text, strings pass through, and any
 * exception also gives "".
 */
package com.drataza.pad.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IntStringAdapter : JsonDeserializer<String> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): String {
        return try {
            if (json == null || json.isJsonNull) return ""
            if (!json.isJsonPrimitive) return ""
            val primitive = json.asJsonPrimitive
            when {
                // asInt drops any fraction, so 3.9 comes out as "3".
                primitive.isNumber -> primitive.asInt.toString()
                primitive.isString -> primitive.asString
                else -> ""
            }
        } catch (e: Exception) {
            ""
        }
    }
}
