/*
 * Builds the two-level navigation tree rooted at app: a flow node for app and a screen node for
 * app/intro, both made by the injected Factory. Every target path is resolved by name through the
 * schema's first region, so build, targetOrError and payloadOrError depend on
 * NavService01Schema.target.
 */
package ru.evlarex.way.nav01

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

// Schema:
//
// - app
// 	 app -> Flow node
// 	 app/intro -> Screen node

class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService01Schema,
) : NodeBuilder {

    interface Factory {
        fun createRootNode(): FlowNode<*>
        fun createIntroNode(): ScreenNode
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        if (path.segments.firstOrNull()?.value != "app") {
            error("illegal path build requested for \"app\" node: $path")
        }

        // The subject is compared by equality with each resolved path; for app/intro, Path("app")
        // fails and Path("app", "intro") matches, giving the intro screen.
        return when (path) {
            targetOrError("app") ->
                nodeFactory.createRootNode()
            targetOrError("intro") ->
                nodeFactory.createIntroNode()
            else -> {
                error("illegal path build requested for \"app\" node: $path")
            }
        }
    }

    override fun invalidateCache(path: Path) {
        // do nothing here, no caching needed
    }

    fun targetOrError(segmentName: String): Path =
        schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")

    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val path = targetOrError(segmentName)
        // A missing payload throws, while a present one is cast without a runtime check on the
        // erased T.
        val payload = payloads[path] ?: error("no payload for \"$path\"")
        @Suppress("UNCHECKED_CAST")
        return payload as T
    }
}
