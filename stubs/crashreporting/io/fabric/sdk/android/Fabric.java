/*
 * Stand-in for the Fabric SDK's entry point, which no registry serves. Crash reporting is an
 * outside service that is not rebuilt here: with() only notes the kit it is given, so that
 * AppController.onCreate runs as it would with the real SDK.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
        Log.i("Fabric", "stand-in: " + kit.getClass().getSimpleName() + " set up for " + context.getPackageName());
    }
}
