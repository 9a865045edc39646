package ru.evlarex.way

/**
 * One navigation graph: turns a segment into its absolute path and tells the node type of a path, per region.
 */
public interface Schema {
  /**
   * Parents read regions.first() of a child schema; Parallel01MainSchema also answers on
   * regions[1].
   */
  public val regions: List<RegionId>

  public fun children(regionId: RegionId): Set<Segment>

  public fun children(regionId: RegionId, segment: Segment): Set<Segment>

  /** The absolute path of [segment], or null when this schema does not know it. */
  public fun target(regionId: RegionId, segment: Segment): Path?

  /** The kind of node at [path]; an unknown path is an error. */
  public fun nodeType(regionId: RegionId, path: Path): NodeType

  public enum class NodeType { Flow, Parallel, Screen }
}
