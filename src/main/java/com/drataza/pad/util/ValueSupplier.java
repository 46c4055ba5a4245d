package com.drataza.pad.util;

import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class ValueSupplier implements Function0 {
    public final int type;
    public final Object receiver;

    public ValueSupplier(int type, Object receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // type picks which deferred value this supplier produces
        switch (this.type) {
            case 0:
                // No replay and a one-slot buffer with DROP_OLDEST: emit never suspends, and a
                // new collector receives no earlier value.
                return SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
            default:
                // Any other id requires receiver to be an AbstractLongTimeSource, otherwise the
                // cast throws. (The stdlib's own reading behind it is protected; its time mark is
                // the public form.)
                return ((AbstractLongTimeSource) this.receiver).markNow();
        }
    }
}
