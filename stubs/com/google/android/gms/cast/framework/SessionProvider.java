// Stand-in for the Cast framework, which no served package holds: the members this app calls.
package com.google.android.gms.cast.framework;

/** A session type that an OptionsProvider may add beside the Cast session. */
public abstract class SessionProvider {
}
