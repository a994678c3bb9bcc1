/*
 * Casts a value to this class, throwing IllegalStateException when the cast result is null.
 */
package com.pspdfkit.framework

fun <T : Any> Class<T>.castNotNull(any: Any): T =
    this.cast(any) ?: throw IllegalStateException("Cannot cast ${any.javaClass.name} to non-null$name")
