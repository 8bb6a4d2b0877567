/*
 * Supplies the Google Cast framework with its options: a CastOptions naming the receiver
 * application to launch, and no extra session providers.
 */
package com.teldadex.remote;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {


        return new CastOptions.Builder()
                .setReceiverApplicationId("YOUR_RECEIVER_APP_ID")
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the default Cast one.
        return null;
    }
}
