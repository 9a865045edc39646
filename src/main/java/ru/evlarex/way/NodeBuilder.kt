package ru.evlarex.way

/**
 * Builds the node of a path through the caller's factory, with payloads keyed by path.
 */
public interface NodeBuilder {
  /**
   * Fails with IllegalStateException when the path is outside the graph or a payload it needs is
   * missing.
   */
  public fun build(path: Path, payloads: Map<Path, Any>): Node

  /** Drops what was cached for flows that [path] no longer lies in. */
  public fun invalidateCache(path: Path)
}
