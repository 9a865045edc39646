/*
 * Turns a requested path into a node for the "par01Top" flow. The path is compared against targets
 * resolved from the schema's first region, and the factory creates either the root flow node or
 * the intro screen node. No node is cached, so build asks the factory every time.
 */
package ru.evlarex.way.par01.top

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

class Par01TopNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: Parallel01TopSchema,
) : NodeBuilder {

    @Suppress("RemoveRedundantQualifierName")
    interface Factory {
        fun createRootNode(): FlowNode<*>
        fun createPar01TopIntroNode(): ScreenNode
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node {
        // Paths whose first segment is not "par01Top", including empty paths, are rejected before
        // any schema lookup.
        return when (path.segments.firstOrNull()?.value) {
            "par01Top" -> when (path) {
                targetOrError("par01Top") -> {
                    nodeFactory.createRootNode()
                }
                targetOrError("par01TopIntro") -> {
                    nodeFactory.createPar01TopIntroNode()
                }
                else -> {
                    error("illegal path build requested for \"par01Top\" node: $path")
                }
            }
            else -> error("illegal path build requested for \"par01Top\" node: $path")
        }
    }

    override fun invalidateCache(path: Path) {
        // no nodes are cached
    }

    fun targetOrError(segmentName: String): Path {
        return checkNotNull(schema.target(schema.regions.first(), Segment(segmentName))) {
            "internal error: no target generated for segment \"$segmentName\""
        }
    }

    /**
     * Uses the segment's target path as the payload key, and a missing key throws. The cast is
     * unchecked, so a payload of the wrong type passes here and only fails where the caller uses
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
        val targetPath = targetOrError(segmentName)
        val payload = payloads[targetPath] ?: error("no payload for \"$targetPath\"")
        return payload as T
    }
}
