/*
 * Resolves paths under the "login" root to the flow root and two screens. Each is matched by
 * equality with a target from the schema's first region and created by the factory with the
 * payload stored under that same target path. Paths and payload keys must already be rebased so
 * their first segment is "login". Nothing is cached, so invalidation has no work.
 */
package ru.evlarex.way.nav12

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

/**
 * Automatically generated [NodeBuilder] for authorization schema
 *
 * @param nodeFactory factory to be used to create nodes
 * @see Factory
 */
class LoginNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService12LoginSchema,
) : NodeBuilder {
    /**
     * A path not starting with "login" or matching no target fails with IllegalStateException, as
     * does a target whose payload is absent.
     */
    override fun build(
        path: Path,
        payloads: Map<Path, Any>,
    ): Node =
        if (path.segments.firstOrNull() == Segment("login")) when {
            path == targetOrError("login") -> nodeFactory.createRootNode(
                defaultUserName = payloadOrError<String>("login", payloads),
            )

            path == targetOrError("credentials") -> nodeFactory.createCredentialsNode(
                defaultPhone = payloadOrError<String>("credentials", payloads),
            )

            path == targetOrError("otp") -> nodeFactory.createOtpNode(
                useAnimation = payloadOrError<Boolean>("otp", payloads),
            )

            else -> error("illegal path build requested for \"login\" node: $path")
        } else error("illegal path build requested for \"login\" node: $path")

    override fun invalidateCache(
        path: Path,
    ) {
        // no nested builders are cached here
    }

    /**
     * With this schema, for example, "otp" resolves to login/credentials/otp; an unknown name
     * gives null and thus an error.
     */
    fun targetOrError(
        segmentName: String,
    ): Path =
        schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")

    /**
     * Unchecked cast: a wrong payload type surfaces only when the factory uses the value.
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
     * Factory to create nodes for authorization schema
     */
    interface Factory {
        fun createRootNode(
            defaultUserName: String,
        ): FlowNode<*>

        fun createOtpNode(
            useAnimation: Boolean,
        ): ScreenNode

        fun createCredentialsNode(
            defaultPhone: String,
        ): ScreenNode
    }
}
