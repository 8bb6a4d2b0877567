// Stand-in for the Cast framework, which no served package holds: the members this app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/** The class that the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data names implements this. */
public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
