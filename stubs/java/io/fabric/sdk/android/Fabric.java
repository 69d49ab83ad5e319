// Stand-in for the Fabric SDK that starts crash-report kits, which no package registry serves. It
// starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
