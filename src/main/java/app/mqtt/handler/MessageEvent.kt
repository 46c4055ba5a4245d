package app.mqtt.handler

/**
 * An event produced from one MQTT message: TableUpdated, HastenMealUpdated, HastenMealDishServed,
 * ClearTables, ChangeTable or ForceLogout.
 */
sealed class MessageEvent
