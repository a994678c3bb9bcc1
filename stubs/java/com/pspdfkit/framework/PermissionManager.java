// Stand-in for the PDF SDK's PermissionManager.
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

public class PermissionManager {
    private final Context context;

    private PermissionManager(Context context) { this.context = context; }

    public static PermissionManager getInstance(Context context) { return new PermissionManager(context.getApplicationContext()); }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
