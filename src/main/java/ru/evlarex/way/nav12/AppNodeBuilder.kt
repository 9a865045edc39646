/*
 * Resolves a navigation path under the "app" root to a node. It compares the path with target
 * paths looked up in the schema's first region, then asks the factory for the node, reading its
 * payload from the map under that same target path. Paths at or below the login target go to a
 * nested builder, which the factory creates once and which is cached by target path.
 * invalidateCache drops cached builders whose target is not a prefix of the given path and
 * forwards the path to the rest.
 */
package ru.evlarex.way.nav12

import java.nio.charset.Charset
import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

/**
 * Automatically generated [NodeBuilder] for app schema
 *
 * @param nodeFactory factory to be used to create nodes
 * @see Factory
 */
class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService12Schema,
) : NodeBuilder {
    // builders of nested flows, cached by the flow's target path
    private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

    /**
     * The factory runs only on the first call, so the login payload read then is kept; later calls
     * reuse the cached builder whatever payloads they pass.
     */
    private fun loginNodeBuilder(
        payloads: Map<Path, Any?>,
    ): NodeBuilder =
        nodeBuilders.getOrPut(targetOrError("login")) {
            nodeFactory.createLoginNodeBuilder(payloadOrError<String>("login", payloads))
        }

    /**
     * A path that does not start with "app" or matches no target fails with IllegalStateException.
     * Exact targets are tested before the login prefix.
     */
    override fun build(
        path: Path,
        payloads: Map<Path, Any>,
    ): Node =
        if (path.segments.firstOrNull() == Segment("app")) when {
            path == targetOrError("app") -> nodeFactory.createRootNode(
                timeout = payloadOrError<Int>("app", payloads),
            )

            path == targetOrError("page2") -> nodeFactory.createPage2Node()

            path == targetOrError("page1") -> nodeFactory.createPage1Node(
                charset = payloadOrError<Charset>("page1", payloads),
            )

            path.startsWith(targetOrError("login")) -> {
                // Dropping length - 1 leading segments keeps the target's last segment first,
                // which the nested builder checks as its root; payload keys are rebased the same
                // way so its lookups match.
                val targetPath = targetOrError("login")
                // the nested builder receives paths relative to its own flow
                loginNodeBuilder(payloads).build(
                    path.drop(targetPath.length - 1),
                    payloads.mapKeys { (key, _) -> key.drop(targetPath.length - 1) },
                )
            }

            else -> error("illegal path build requested for \"app\" node: $path")
        } else error("illegal path build requested for \"app\" node: $path")

    override fun invalidateCache(
        path: Path,
    ) {
        println("${this::class.simpleName}: cleaning up cache for $path")
        nodeBuilders.keys.filter { !path.startsWith(it) }.forEach { removedPath ->
            println("${this::class.simpleName}: removing nodeBuilder for $removedPath")
        }
        // A builder is kept only if the invalidated path lies at or under its target; a removed
        // one is recreated by getOrPut on the next build.
        nodeBuilders.keys.retainAll { path.startsWith(it) }

        nodeBuilders.forEach { (targetPath, nodeBuilder) ->
            nodeBuilder.invalidateCache(
                path.drop(targetPath.length - 1),
            )
        }
    }

    /**
     * Always uses the schema's first region; a null target is treated as an internal error.
     */
    fun targetOrError(
        segmentName: String,
    ): Path =
        schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")

    /**
     * The cast is unchecked, so a wrong payload type fails only where the value is used as T; a
     * missing or null payload fails here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> payloadOrError(
        segmentName: String,
        payloads: Map<Path, Any?>,
    ): T {
        val targetPath = targetOrError(segmentName)
        return (payloads[targetPath] ?: error("no payload for \"$targetPath\"")) as T
    }

    /**
     * Factory to create nodes for app schema
     *
     * @see LoginNodeBuilder.Factory
     */
    interface Factory {
        fun createRootNode(timeout: Int): FlowNode<*>

        fun createPage2Node(): ScreenNode

        fun createPage1Node(
            charset: Charset,
        ): ScreenNode

        fun createLoginNodeBuilder(
            defaultUserName: String,
        ): NodeBuilder
    }
}
