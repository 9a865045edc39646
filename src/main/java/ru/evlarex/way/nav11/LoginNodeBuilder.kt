package ru.evlarex.way.nav11

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

class LoginNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService11Schema
): NodeBuilder {

    interface Factory {

        fun createRootNode(): FlowNode<*>

        fun createCredentialsNode(): ScreenNode

        fun createOtpNode(): ScreenNode
    }

    /**
     * Accepts only paths whose first segment is "login", the form produced by the parent after
     * dropping its prefix.
     */
    override fun build(path: Path, payloads: Map<Path, Any?>): Node {
        if (path.value.firstOrNull()?.value != "login") {
            error("illegal path build requested for \"login\" node: $path")
        }
        return when {
            path == targetOrError("credentials") -> {
                nodeFactory.createCredentialsNode()
            }
            path == targetOrError("otp") -> {
                nodeFactory.createOtpNode()
            }
            else -> {
                error("illegal path build requested for \"login\" node: $path")
            }
        }
    }

    /**
     * Holds no child builders, so there is nothing to clear.
     */
    override fun invalidateCache(path: Path) {}

    /**
     * Targets come from the same single-region schema, so they are full paths starting at "app".
     */
    fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName)) ?: error("internal error: no target generated for segment \"$segmentName\"")

    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any?>): T = (payloads[targetOrError(segmentName)] ?: error("no payload for \"${targetOrError(segmentName)}\"")) as T
}
