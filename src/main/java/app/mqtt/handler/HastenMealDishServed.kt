/*
 * Event pairing a table id with one dish name string.
 */
package app.mqtt.handler

data class HastenMealDishServed(
    val tableId: String,
    val dishName: String
) : MessageEvent()
