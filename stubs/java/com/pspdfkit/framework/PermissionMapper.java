// Stand-in for the PDF SDK's PermissionMapper.
package com.pspdfkit.framework;

import com.pspdfkit.document.DocumentPermissions;
import java.util.EnumSet;

public final class PermissionMapper {
    private PermissionMapper() {}

    /** One bit per permission, in declaration order. */
    public static int toNativePermissions(EnumSet<DocumentPermissions> permissions) {
        int flags = 0;
        for (DocumentPermissions permission : permissions) flags |= 1 << permission.ordinal();
        return flags;
    }
}
