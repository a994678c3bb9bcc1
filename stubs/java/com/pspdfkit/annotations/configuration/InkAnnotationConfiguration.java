// Stand-in for the PDF SDK's InkAnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

import android.content.Context;
import com.pspdfkit.framework.InkAnnotationConfigBuilder;

public interface InkAnnotationConfiguration extends AnnotationConfiguration {
    interface Builder {
        Builder setDefaultAlpha(float alpha);
        Builder setDefaultColor(int color);
        Builder setDefaultThickness(float thickness);
        InkAnnotationConfiguration build();
    }

    static Builder builder(Context context) { return new InkAnnotationConfigBuilder(context); }
}
