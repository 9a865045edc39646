/*
 * Builds the onboarding flow's nodes from paths re-rooted at "onboarding". build checks the first
 * segment, compares the whole path with schema targets, and leaves creation to the injected
 * Factory. targetOrError strips the leading "app" from schema targets so that they line up with
 * the paths this builder receives.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

class OnboardingNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService08Schema
) : NodeBuilder {

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        return when {
            // Rejects foreign paths before any schema lookup. For example, app/onboarding/intro
            // fails here because it still carries the "app" root.
            path.segments.firstOrNull() != Segment("onboarding") ->
                error("illegal path build requested for \"onboarding\" node: $path")

            path == targetOrError("onboarding") ->
                nodeFactory.createRootNode()

            path == targetOrError("intro") ->
                nodeFactory.createIntroNode()

            path == targetOrError("page1") ->
                nodeFactory.createPage1Node()

            else ->
                error("illegal path build requested for \"onboarding\" node: $path")
        }
    }

    override fun invalidateCache(path: Path) {
        // no cached node builders
    }

    interface Factory {
        fun createRootNode(): FlowNode<*>
        fun createIntroNode(): ScreenNode
        fun createPage1Node(): ScreenNode
    }

    /**
     * Looks only in the first region, rooted at "onboarding" as this builder's paths are. A segment
     * the schema does not know is treated as an internal error.
     */
    fun targetOrError(segmentName: String): Path {
        return schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app"))
            ?: error("internal error: no target generated for segment \"$segmentName\"")
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val path = targetOrError(segmentName)
        return payloads[path] as T? ?:
            error("no payload for \"$path\"")
    }
}
