/*
 * Checks that, with the test application's theme, ToolbarStyleProvider falls back to the SDK's
 * white for both the contextual toolbar's icons and the main toolbar's text, and to the AppCompat
 * light overlay as the main toolbar's popup theme.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.content.Context;
import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;
import com.pspdfkit.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group C: toolbar styles read from the theme, falling back to the SDK's colours. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarStyleTest {
    @Test
    public void unstyledThemeGivesTheDefaultColours() {
        Context context = RuntimeEnvironment.getApplication();
        ToolbarStyleProvider styles = new ToolbarStyleProvider(context);
        int white = ContextCompat.getColor(context, R.color.pspdf__color_white);
        assertEquals(white, styles.getContextualToolbarTheme().getIconsColor());
        assertEquals(white, styles.getMainToolbarStyle().getTextColor());
        assertEquals(R.style.ThemeOverlay_AppCompat_Light, styles.getMainToolbarStyle().getPopupTheme());
    }
}
