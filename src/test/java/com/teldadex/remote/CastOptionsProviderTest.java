/*
 * Checks under Robolectric that the manifest's meta-data names a Cast options provider class. It
 * also checks that the named class gives the expected receiver id and no extra session providers.
 */
package com.teldadex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest {

    /** Does what the Cast framework does: finds the provider through the manifest and reads it. */
    @Test
    public void castFrameworkReadsReceiverIdThroughManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // A missing meta-data key gives a null name, and Class.forName then throws, so the test
        // fails before any assertion. newInstance needs a public no-argument constructor.
        OptionsProvider provider = (OptionsProvider) Class.forName(name).newInstance();

        CastOptions options = provider.getCastOptions(context);

        assertEquals("YOUR_RECEIVER_APP_ID", options.getReceiverApplicationId());
        // The provider must return null here rather than an empty list.
        assertNull(provider.getAdditionalSessionProviders(context));
    }
}
