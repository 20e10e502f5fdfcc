package com.ixviza.novel;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric 4.18 does not create the content providers of the manifest (AndroidTestEnvironment's
 * installContentProviders flag is false and nothing sets it). Android creates them after
 * attachBaseContext and before Application.onCreate: a test Application calls this at the start of onCreate.
 */
final class ManifestProviders {
    private ManifestProviders() {}

    /** Creates the manifest's providers whose class name starts with one of prefixes (all when none given). */
    static void install(Context app, String... prefixes) {
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (pi.providers == null) return;
            for (ProviderInfo info : pi.providers) {
                boolean wanted = prefixes.length == 0;
                for (String prefix : prefixes) wanted |= info.name.startsWith(prefix);
                if (!wanted) continue;
                ContentProvider p = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                p.attachInfo(app, info); // calls onCreate
                for (String authority : info.authority.split(";")) {
                    ShadowContentResolver.registerProviderInternal(authority, p);
                }
                System.out.println("installed provider " + info.name + " (" + info.authority + ")");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
