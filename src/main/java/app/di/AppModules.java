/*
 * Builds the app's Koin module list once, when the class loads: each ModuleDefinitions instance,
 * made with index 0, 1 or 2, is handed to Koin's module builder as its declaration lambda, with
 * createdAtStart false.
 */
package app.di;

import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AppModules {
    /**
     * Built once at class load, holding three definitions in the order 0, 1, 2.
     */
    @SuppressWarnings("unchecked")
    public static final List<Module> modules = CollectionsKt.listOf(new Module[]{
            ModuleDSLKt.module(false, (Function1) new ModuleDefinitions(0)),
            ModuleDSLKt.module(false, (Function1) new ModuleDefinitions(1)),
            ModuleDSLKt.module(false, (Function1) new ModuleDefinitions(2))
    });
}
