/*
 * Forwards each Glide setup hook to one MyGlideModule made together with this object, so options,
 * component registrations and the manifest-parsing switch all come from that module and are
 * changed there. The Context given to the constructor is not kept. Glide reads these hooks while
 * it initializes.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.glide.AppGlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.drataza.pad.config.MyGlideModule;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (no annotation processing runs here):
 * Glide finds the app's module through this class, and its request managers are AppGlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule = new MyGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference: whenever Glide needs a new RequestManager, it builds an
        // AppGlideRequests from the same arguments the factory receives.
        return AppGlideRequests::new;
    }
}
