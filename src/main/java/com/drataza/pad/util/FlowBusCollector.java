/*
 * Flow collector that runs a given action on each emitted value, logging any Exception it throws
 * with the bus key instead of rethrowing it, so one failed event does not end collection.
 */
package com.drataza.pad.util;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowBusCollector<T> implements FlowCollector<T> {
    public final Function1<T, Unit> action;

    public final EventBus bus;

    public FlowBusCollector(Function1 action, EventBus eventBus) {
        this.action = action;
        this.bus = eventBus;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(T value, Continuation<? super Unit> continuation) {
        try {
            this.action.invoke(value);
        } catch (Exception e) {
            CommonUtils.INSTANCE.logError("FlowBus", "事件处理异常: key=" + this.bus.key, e);
        }
        // Returning Unit directly means emit never suspends.
        return Unit.INSTANCE;
    }
}
