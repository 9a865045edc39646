/*
 * Wraps an identifier string in its own type, so it cannot be mixed up with plain strings.
 */
package ru.evlarex.way

/**
 * The wrapped String usually stands in for this type at runtime, with no extra object.
 */
@JvmInline
public value class SegmentId(public val value: String)
