// Stand-in for the PDF SDK's KeepAllowObfuscation.
package com.pspdfkit.framework.utilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface KeepAllowObfuscation {}
