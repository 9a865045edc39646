package ru.evlarex.way.nav04

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

public class PermissionsNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService04Schema
) : NodeBuilder {

    /**
     * The first segment must be "permissions", then the whole path must equal a schema target
     * rooted at "permissions".
     */
    public override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
        "permissions" -> when {
            path == targetOrError("permissions") -> nodeFactory.createRootNode()
            path == targetOrError("intro") -> nodeFactory.createIntroNode()
            path == targetOrError("request") -> nodeFactory.createRequestNode()
            else -> error("illegal path build requested for \"permissions\" node: $path")
        }

        else -> error("illegal path build requested for \"permissions\" node: $path")
    }

    /**
     * No nodes are cached here, so there is nothing to drop.
     */
    public override fun invalidateCache(path: Path): Unit = Unit

    /**
     * Resolves through the schema's first region, the only one it has, rooted at "permissions" as
     * this builder's paths are.
     */
    public fun targetOrError(segmentName: String): Path {
        return schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app"))
            ?: error("internal error: no target generated for segment \"$segmentName\"")
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val targetPath = targetOrError(segmentName)
        // The cast is unchecked, so a payload of the wrong type fails only where the result is
        // used.
        return (payloads[targetPath]
            ?: error("no payload for \"$targetPath\"")) as T
    }

    public interface Factory {
        public fun createRootNode(): FlowNode<*>

        public fun createIntroNode(): ScreenNode

        public fun createRequestNode(): ScreenNode
    }
}
