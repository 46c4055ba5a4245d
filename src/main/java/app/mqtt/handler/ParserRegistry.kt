/*
 * Builds the code-to-parser map once per registry and serves lookups by code, so one parser
 * instance handles every message with that code.
 */
package app.mqtt.handler

import app.glide.IndexedProvider

/**
 * 消息路由：code → Parser。code 1..18 依次对应 IndexedProvider 的 9..26：
 * 1 StartMeal, 2 CustomThree, 3 CustomFour, 4 CustomFive, 5 ChangeTable, 6 ForceLogout,
 * 7 WaitCall, 8 AddDish, 9 SimpleStatus, 10 FinishMeal, 11 HastenRelated, 12 HastenMeal,
 * 13 WholeTableHasten, 14 ClearTables, 15 Resume, 16 Alert, 17 PeopleNum, 18 CustomTwo.
 */
class ParserRegistry {
    /**
     * Each provider is invoked once, here in the constructor; a result that is not a
     * MessageHandler fails the cast, so constructing the registry throws ClassCastException.
     */
    private val handlers: Map<Int, MessageHandler> =
        (9..26).associate { (it - 8) to IndexedProvider(it).invoke() as MessageHandler }

    /** An unknown code throws, which the caller counts as a parse failure. */
    operator fun get(code: Int): MessageHandler =
        handlers[code] ?: throw IllegalArgumentException("unknown code=$code")
}
