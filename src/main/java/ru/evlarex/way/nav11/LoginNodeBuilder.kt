/*
 * Turns paths rooted at "login" into nodes; the app builder forwards paths here already trimmed to
 * start at "login". The login, credentials and otp paths must match exactly and are built by the
 * injected Factory, and anything else throws. It holds no cache, so invalidateCache does nothing.
 */
package ru.evlarex.way.nav11

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

class LoginNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService11Schema
): NodeBuilder {

    interface Factory {

        fun createRootNode(): FlowNode<*>

        fun createCredentialsNode(): ScreenNode

        fun createOtpNode(): ScreenNode
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        // Rejects a path that does not start with "login", such as an untrimmed app/... path,
        // before comparing targets.
        if (path.segments.firstOrNull()?.value != "login") {
            error("illegal path build requested for \"login\" node: $path")
        }
        return when {
            path == targetOrError("login") -> {
                nodeFactory.createRootNode()
            }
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

    override fun invalidateCache(path: Path) {}

    /**
     * Targets come from the same single-region schema, with the parent's app/intro/main/test removed,
     * so they start at "login" as this builder's paths do.
     */
    fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app", "intro", "main", "test")) ?: error("internal error: no target generated for segment \"$segmentName\"")

    /**
     * Looks payloads up by the trimmed target, so the keys must already be trimmed the way
     * AppNodeBuilder trims them. A missing or null entry throws.
     */
    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any?>): T = (payloads[targetOrError(segmentName)] ?: error("no payload for \"${targetOrError(segmentName)}\"")) as T
}
