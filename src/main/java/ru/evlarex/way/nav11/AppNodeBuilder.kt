/*
 * Turns paths under "app" into nodes using targets resolved through the schema's first region.
 * Exact matches for app, intro, main and test come from the injected Factory. Paths beginning with
 * the login target are trimmed and passed to a login builder that is created once and cached.
 * invalidateCache keeps only the cached builders whose target is a prefix of the invalidated path,
 * and forwards the trimmed path to them.
 */
package ru.evlarex.way.nav11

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

    private val schema: NavService11Schema
): NodeBuilder {

    interface Factory {

        fun createRootNode(): FlowNode<*>

        fun createIntroNode(): ScreenNode

        fun createMainNode(): ScreenNode

        fun createTestNode(): ScreenNode

        fun createLoginNodeBuilder() : NodeBuilder
    }

    /**
     * Keyed by the child's full target path. Only loginNodeBuilder adds to it, so it holds at most
     * one entry.
     */
    private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

    // child builders are created lazily and cached by their target path
    private fun loginNodeBuilder(): NodeBuilder {
        return nodeBuilders.getOrPut(targetOrError("login")) { nodeFactory.createLoginNodeBuilder() }
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        // Rejects any path whose first segment is not "app" before any target lookup.
        if (path.segments.firstOrNull()?.value != "app") {
            error("illegal path build requested for \"app\" node: $path")
        }
        return when {
            path == targetOrError("app") -> {
                nodeFactory.createRootNode()
            }
            path == targetOrError("intro") -> {
                nodeFactory.createIntroNode()
            }
            path == targetOrError("main") -> {
                nodeFactory.createMainNode()
            }
            path == targetOrError("test") -> {
                nodeFactory.createTestNode()
            }
            path.startsWith(targetOrError("login")) -> {
                // Dropping one segment fewer than the login target's length keeps "login" at the
                // front, as LoginNodeBuilder.build requires: app/intro/main/test/login/credentials
                // becomes login/credentials, and payload keys are trimmed the same way.
                val target = targetOrError("login")
                loginNodeBuilder()
                    .build(
                        path.drop(target.length - 1),
                        payloads = payloads.mapKeys {
                            it.key.drop(target.length - 1)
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
        // The removals are logged before retainAll, because after it the removed keys are gone and
        // there is nothing left to report.
        nodeBuilders.keys.filter { !path.startsWith(it) }
            .forEach { println("${this::class.simpleName}: removing nodeBuilder for $it") }
        nodeBuilders.keys.retainAll { path.startsWith(it) }
        nodeBuilders.forEach { (target, nodeBuilder) ->
            nodeBuilder.invalidateCache(path.drop(target.length - 1))
        }
    }

    fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName)) ?: error("internal error: no target generated for segment \"$segmentName\"")

    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any?>): T = (payloads[targetOrError(segmentName)] ?: error("no payload for \"${targetOrError(segmentName)}\"")) as T
}
