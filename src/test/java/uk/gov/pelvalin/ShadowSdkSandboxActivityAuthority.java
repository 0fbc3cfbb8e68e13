package uk.gov.pelvalin;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fix to the host, not the app: at SDK 35 LocalActivityManager.startActivity asks this class, which
 * reads a system context Robolectric leaves null. A device answers false for an app's own intent.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority
{
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
    {
        return false;
    }
}
