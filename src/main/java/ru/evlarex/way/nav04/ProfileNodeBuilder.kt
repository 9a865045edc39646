/*
 * Turns paths rooted at "profile" into nodes through an injected factory. Each path is checked
 * against schema targets with the leading "app" removed. "profile" yields the flow root,
 * "profile/main" yields the main screen, and anything else throws. payloadOrError reads payloads
 * keyed by those same stripped paths.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

public class ProfileNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService04Schema
) : NodeBuilder {

    /**
     * Same two-step check as the permissions builder: the first segment is "profile", then the
     * whole path must match the "profile" or "main" target.
     */
    public override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
        "profile" -> when {
            // Targets are resolved from the schema again on every call; "profile" resolves to
            // app/profile, which becomes profile once "app" is removed.
            path == targetOrError("profile") -> nodeFactory.createRootNode()
            path == targetOrError("main") -> nodeFactory.createMainNode()
            else -> error("illegal path build requested for \"profile\" node: $path")
        }

        else -> error("illegal path build requested for \"profile\" node: $path")
    }

    /**
     * The builder keeps no cache, so there is nothing to invalidate.
     */
    public override fun invalidateCache(path: Path): Unit = Unit

    public fun targetOrError(segmentName: String): Path {
        return schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app"))
            ?: error("internal error: no target generated for segment \"$segmentName\"")
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val targetPath = targetOrError(segmentName)
        // Because of erasure the cast to T is not checked here, so a wrong T fails later where the
        // value is used.
        return (payloads[targetPath]
            ?: error("no payload for \"$targetPath\"")) as T
    }

    public interface Factory {
        public fun createMainNode(): ScreenNode

        public fun createRootNode(): FlowNode<*>
    }
}
