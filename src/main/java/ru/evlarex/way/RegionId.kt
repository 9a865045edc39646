package ru.evlarex.way

/**
 * Names a schema's region by the path of its root; inline at runtime.
 */
@JvmInline
public value class RegionId(public val rootPath: Path)
