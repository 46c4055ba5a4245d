package app.di;

import com.bumptech.glide.f_2;

import registry.Scale;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultItems {
    /**
     * Built once at class load, holding three definitions in the order 0, 1, 2.
     */
    public static final List<Scale> items = CollectionsKt.listOf(new Scale[]{
            f_2.n(new DependencyDefinitionLedger(0)),
            f_2.n(new DependencyDefinitionLedger(1)),
            f_2.n(new DependencyDefinitionLedger(2))
    });
}
