package ru.evlarex.way

/**
 * One step of a [Path], such as "app" or "login"; inline at runtime.
 */
@JvmInline
public value class Segment(public val value: String)
