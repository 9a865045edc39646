/*
 * Builds nodes for paths under par01App. The bare root path yields the factory's root flow node.
 * Paths under par01Main go to a child builder, which is created once and cached in nodeBuilders
 * under its target path, after the path and payload keys are re-rooted. invalidateCache keeps only
 * the builders whose key is a prefix of the invalidated path and passes each of them the re-rooted
 * path. Every target path is looked up through the schema's first region.
 */
package ru.evlarex.way.par01

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

public class Par01AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: Parallel01Schema,
) : NodeBuilder {

    public interface Factory {
        public fun createRootNode(): FlowNode<*>

        public fun createPar01MainNodeBuilder(): NodeBuilder
    }

    /**
     * Keys are absolute target paths such as the one resolved for par01Main, so the shown code
     * stores at most one builder.
     */
    private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

    private fun par01MainNodeBuilder(): NodeBuilder {
        val path = targetOrError("par01Main")
        // Repeated builds reuse the same child builder until invalidateCache removes its key.
        return nodeBuilders.getOrPut(path) {
            nodeFactory.createPar01MainNodeBuilder()
        }
    }

    override fun build(path: Path, payloads: Map<Path, Any>): Node = when {
        path.segments.firstOrNull()?.value != "par01App" -> error("illegal path build requested for \"par01App\" node: $path")
        path == targetOrError("par01App") -> nodeFactory.createRootNode()
        path.startsWith(targetOrError("par01Main")) -> {
            // With a two-segment base, length - 1 is 1, so only the leading par01App is dropped
            // and the child keeps its own root segment.
            val baseTarget = targetOrError("par01Main")
            // path and payload keys are made relative to the child node's root segment
            par01MainNodeBuilder().build(
                path = path.drop(baseTarget.length - 1),
                payloads = payloads.mapKeys { (key, _) ->
                    key.drop(baseTarget.length - 1)
                }
            )
        }
        else -> error("illegal path build requested for \"par01App\" node: $path")
    }

    override fun invalidateCache(path: Path) {
        println("${this::class.simpleName}: cleaning up cache for $path")
        // This chain only logs the keys that retainAll below will remove, and its result is
        // discarded.
        nodeBuilders.keys
            .filterNot { key -> path.startsWith(key) }
            .onEach { key ->
                println("${this::class.simpleName}: removing nodeBuilder for $key")
            }

        // A builder survives only when the invalidated path lies inside its key's subtree.
        nodeBuilders.keys.retainAll { key -> path.startsWith(key) }

        // Survivors receive the path re-rooted by the same drop used in build, so their own keys
        // stay relative.
        nodeBuilders.forEach { (key, nodeBuilder) ->
            nodeBuilder.invalidateCache(path.drop(key.length - 1))
        }
    }

    public fun targetOrError(segmentName: String): Path =
        schema.target(schema.regions.first(), Segment(segmentName))
            ?: error("internal error: no target generated for segment \"$segmentName\"")

    @Suppress("UNCHECKED_CAST")
    public fun <T> payloadOrError(
        segmentName: String,
        payloads: Map<Path, Any>,
    ): T {
        // The payload map is keyed by absolute target paths, so the segment name is resolved
        // before the lookup, and a missing entry throws.
        val target = targetOrError(segmentName)
        val payload = payloads[target]
            ?: error("no payload for \"$target\"")
        // The type parameter is erased, so a wrong T fails only where the caller uses the value.
        return payload as T
    }
}
