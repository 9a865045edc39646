/*
 * Builds the node for a path under the "app" root by comparing the path with the one the schema
 * generates for each segment name, then calling the matching factory method. build checks the
 * first segment, tries app, test, main and intro in that order, and throws on anything else.
 * targetOrError resolves a segment name through the schema's first region. payloadOrError uses
 * that resolved path as the key into the payload map.
 */
package ru.evlarex.way.nav05

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

public class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService05Schema,
) : NodeBuilder {
    public interface Factory {
        public fun createRootNode(): FlowNode<*>

        public fun createTestNode(): ScreenNode
        public fun createMainNode(): ScreenNode
        public fun createIntroNode(): ScreenNode
    }

    override fun build(
        path: Path,
        payloads: Map<Path, Any>,
    ): Node {
        check(path.segments.firstOrNull()?.value == "app") {
            "illegal path build requested for \"app\" node: $path"
        }
        return when {
            path == targetOrError("app") -> nodeFactory.createRootNode()
            path == targetOrError("test") -> nodeFactory.createTestNode()
            path == targetOrError("main") -> nodeFactory.createMainNode()
            path == targetOrError("intro") -> nodeFactory.createIntroNode()
            
            
            else ->
                error("illegal path build requested for \"app\" node: $path")
        }
    }

    override fun invalidateCache(path: Path) {
    }

    public fun targetOrError(segmentName: String): Path {
        return schema.target(schema.regions.first(), Segment(segmentName)) ?: error("internal error: no target generated for segment \"$segmentName\"")
    }

    public fun <T : Any> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val target = targetOrError(segmentName)
        // The cast is unchecked, so only a missing key fails here; a payload of the wrong type
        // fails later, where the caller uses it.
        return payloads[target] as T? ?: error("no payload for \"$target\"")
    }
}
