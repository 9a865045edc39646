/*
 * Builds nodes for the "app" flow from absolute paths, with the root and page1 coming from the
 * injected Factory. Anything under the permissions target goes to a child NodeBuilder, which is
 * created lazily and then reused until invalidateCache discards it. The child receives paths and
 * payload keys re-rooted at its own node.
 */
package ru.evlarex.way.nav09

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService09ParentSchema
) : NodeBuilder {

    /**
     * Holds cached child builders, keyed by the absolute target path of their node.
     */
    private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

    private fun permissionsNodeBuilder(): NodeBuilder = nodeBuilders
        .getOrPut(targetOrError("permissions")) { nodeFactory.createPermissionsNodeBuilder() }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        return when {
            path.segments.firstOrNull() != Segment("app") ->
                error("illegal path build requested for \"app\" node: $path")

            path == targetOrError("app") ->
                nodeFactory.createRootNode()

            path == targetOrError("page1") ->
                nodeFactory.createPage1Node()

            // Exact matches above are checked first. With a three-segment permissions target,
            // drop(2) turns .../permissions/x into permissions/x, and every payload key is shifted
            // the same way.
            path.startsWith(targetOrError("permissions")) -> {
                val targetPath = targetOrError("permissions")
                permissionsNodeBuilder().build(
                    path = path.drop(targetPath.length - 1),
                    payloads = payloads.mapKeys { (key, _) -> key.drop(targetPath.length - 1) },
                )
            }

            else ->
                error("illegal path build requested for \"app\" node: $path")
        }
    }

    override fun invalidateCache(path: Path) {
        println("${this::class.simpleName}: cleaning up cache for $path")

        nodeBuilders.keys
            .filter { cachedPath -> !path.startsWith(cachedPath) }
            .forEach { cachedPath ->
                println("${this::class.simpleName}: removing nodeBuilder for $cachedPath")
            }

        // A cached builder survives only when the invalidated path lies inside its subtree.
        // Invalidating anything else drops it, so the next build asks the Factory for a new one.
        nodeBuilders.keys.retainAll { cachedPath ->
            path.startsWith(cachedPath)
        }
        // Surviving children receive the invalidated path re-rooted at their own node, as in build.
        nodeBuilders.forEach { (cachedPath, builder) ->
            builder.invalidateCache(
                path = path.drop(cachedPath.length - 1)
            )
        }
    }

    interface Factory {
        fun createRootNode(): FlowNode<*>
        fun createPage1Node(): ScreenNode
        fun createPermissionsNodeBuilder(): NodeBuilder
    }

    fun targetOrError(segmentName: String): Path {
        return schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val path = targetOrError(segmentName)
        return payloads[path] as T?
            ?: error("no payload for \"$path\"")
    }
}
