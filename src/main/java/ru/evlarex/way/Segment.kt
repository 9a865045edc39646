package ru.evlarex.way

/**
 * One step of a [Path], such as "app" or "login": the [SegmentId] that wraps its name.
 */
public typealias Segment = SegmentId
