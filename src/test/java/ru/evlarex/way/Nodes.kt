package ru.evlarex.way

// The caller's side of the library: nodes that remember which factory call made them.

data class Screen(val name: String, val payload: Any? = null) : ScreenNode

/**
 * Data classes, so tests compare built nodes by name and payload with assertEquals.
 */
data class Flow(val name: String, val payload: Any? = null) : FlowNode<Unit>

data class Parallel(val name: String) : ParallelNode
