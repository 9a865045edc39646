/*
 * Builds the app tree, handing the nested permissions flow to a separate NodeBuilder obtained from
 * the Factory. build creates the root flow node itself and routes any path under app/permissions
 * to that delegate, after re-rooting the path and payload keys. Delegates are created lazily and
 * cached by absolute path. invalidateCache drops every cached delegate that is not an ancestor of
 * the invalidated path, then forwards the call to those that remain.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

// Schema:
//
// - app
// 	 app -> Flow node
// 	 app/permissions -> Flow node
// 	 app/permissions/intro -> Screen node

class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService02Schema,
) : NodeBuilder {

    interface Factory {
        fun createRootNode(): FlowNode<*>
        fun createPermissionsNodeBuilder(): NodeBuilder
    }

    /**
     * Keyed by absolute flow path, which here is only app/permissions.
     */
    private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

    private fun permissionsNodeBuilder(): NodeBuilder {
        val permissionsPath = targetOrError("permissions")
        return nodeBuilders.getOrPut(permissionsPath) {
            nodeFactory.createPermissionsNodeBuilder()
        }
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        if (path.segments.firstOrNull()?.value != "app") {
            error("illegal path build requested for \"app\" node: $path")
        }

        // The exact root match is tried first, and any deeper path must sit under app/permissions
        // or it throws.
        return when {
            path == targetOrError("app") ->
                nodeFactory.createRootNode()
            path.startsWith(targetOrError("permissions")) -> {
                val targetPath = targetOrError("permissions")
                // For app/permissions this drops one segment, the leading app, so the delegate and
                // its payload keys see paths rooted at permissions.
                permissionsNodeBuilder().build(
                    path = path.drop(targetPath.length - 1),
                    payloads = payloads
                        .mapKeys { (key, _) ->
                            key.drop(targetPath.length - 1)
                        }
                )
            }
            else -> {
                error("illegal path build requested for \"app\" node: $path")
            }
        }
    }

    override fun invalidateCache(path: Path) {
        println("${this::class.simpleName}: cleaning up cache for $path")
        // Logging has to run before retainAll, because the removed keys are gone afterwards;
        // invalidating app, for example, logs and removes app/permissions, since app does not
        // start with it.
        nodeBuilders.keys.filter { !path.startsWith(it) }.forEach { builderPath ->
            println("${this::class.simpleName}: removing nodeBuilder for $builderPath")
        }
        nodeBuilders.keys.retainAll { builderPath ->
            path.startsWith(builderPath)
        }
        // Surviving builders get the path re-rooted at their own flow segment, as build does, for
        // example permissions/intro from app/permissions/intro.
        nodeBuilders.forEach { (builderPath, builder) ->
            builder.invalidateCache(path.drop(builderPath.length - 1))
        }
    }

    fun targetOrError(segmentName: String): Path =
        schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")

    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val path = targetOrError(segmentName)
        val payload = payloads[path] ?: error("no payload for \"$path\"")
        @Suppress("UNCHECKED_CAST")
        return payload as T
    }
}
