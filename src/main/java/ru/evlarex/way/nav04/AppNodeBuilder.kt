/*
 * Builds nodes for the "app" flow and hands deeper paths to lazily created child builders for
 * profile and permissions. build returns the root node only for the exact app target; for a path
 * under a child's target it re-roots the path and every payload key at the child's own segment and
 * delegates. Child builders stay cached by target path until invalidateCache drops those off the
 * invalidated path and forwards the invalidation, re-rooted, to the rest.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

public class AppNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService04Schema,
) : NodeBuilder {

  /**
   * Keyed by each child's full target path; the two accessors create entries on first use, and
   * invalidateCache is the only code that removes them.
   */
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap<Path, NodeBuilder>(2)

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    return if (path.segments.firstOrNull()?.value == "app") {
      if (path == targetOrError("app")) {
        nodeFactory.createRootNode()
      } else {
        // Profile is tried before permissions, so a path under neither target throws below.
        if (path.startsWith(targetOrError("profile"))) {
          val targetPath = targetOrError("profile")
          // child builder receives paths relative to its own flow segment
          profileNodeBuilder()
            .build(
              path = path.drop(targetPath.length - 1),
              payloads = payloads
                .mapKeys { it.key.drop(targetPath.length - 1) }
            )
        } else {
          if (path.startsWith(targetOrError("permissions"))) {
            val targetPath = targetOrError("permissions")
            permissionsNodeBuilder()
              .build(
                path = path.drop(targetPath.length - 1),
                payloads = payloads
                  .mapKeys { it.key.drop(targetPath.length - 1) }
              )
          } else throw IllegalStateException("illegal path build requested for \"app\" node: $path")
        }
      }
    } else throw IllegalStateException("illegal path build requested for \"app\" node: $path")
  }

  private fun profileNodeBuilder(): NodeBuilder {
    return nodeBuilders.getOrPut(
      key = targetOrError("profile"),
      defaultValue = {
        nodeFactory.createProfileNodeBuilder()
      },
    )
  }

  private fun permissionsNodeBuilder(): NodeBuilder {
    return nodeBuilders.getOrPut(
      key = targetOrError("permissions"),
      defaultValue = {
        nodeFactory.createPermissionsNodeBuilder()
      },
    )
  }

  override fun invalidateCache(path: Path) {
    println("${this::class.simpleName}: cleaning up cache for $path")
    // This pass only logs; retainAll below uses the negated predicate, keeping builders whose
    // target is a prefix of the invalidated path.
    nodeBuilders
      .keys
      .filterNot { path.startsWith(it) }
      .forEach {
        println("${this::class.simpleName}: removing nodeBuilder for $it")
      }
    nodeBuilders
      .keys
      .retainAll {
        path.startsWith(it)
      }
    // Survivors get the path re-rooted as build does, so their own caches see relative paths.
    nodeBuilders.forEach { (builderPath, builder) ->
      builder.invalidateCache(path.drop(builderPath.length - 1))
    }
  }

  /**
   * The schema's path is returned unchanged, so build compares against whole paths, and payload
   * keys in payloadOrError must be whole paths too.
   */
  public fun targetOrError(segmentName: String): Path {
    return schema.target(schema.regions.first(), Segment(segmentName))
      ?: throw IllegalStateException("internal error: no target generated for segment \"$segmentName\"")
  }

  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    val payload = payloads[targetPath]
      ?: throw IllegalStateException("no payload for \"$targetPath\"")
    @Suppress("UNCHECKED_CAST")
    return payload as T
  }

  public interface Factory {
    public fun createRootNode(): FlowNode<*>

    public fun createProfileNodeBuilder(): NodeBuilder

    public fun createPermissionsNodeBuilder(): NodeBuilder
  }
}
