/*
 * Gson deserializer for Long fields that returns 0 instead of failing the whole parse. Numbers go
 * through asLong and strings through toLongOrNull, while null, non-primitive, boolean or
 * unparsable input gives 0.
 */
package com.drataza.pad.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 容错的 Long 类型适配器：
 * - 支持数字、字符串
 * - 无法解析时返回 0，避免整个 JSON 解析失败
 */
class LongStringAdapter : JsonDeserializer<Long?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Long {
        if (json == null) return 0L
        return try {
            if (json.isJsonNull) return 0L
            if (!json.isJsonPrimitive) return 0L

            val primitive = json.asJsonPrimitive
            when {
                primitive.isNumber -> primitive.asLong
                primitive.isString -> {
                    val rawString = primitive.asString
                    // Only plain integer text parses, so "12.5" or " 7" yields 0.
                    rawString.toLongOrNull() ?: return 0L
                }

                else -> 0L
            }
        } catch (e: Exception) {
            0L
        }
    }
}
