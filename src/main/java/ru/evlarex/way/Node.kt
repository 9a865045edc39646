package ru.evlarex.way

/**
 * A built node of a graph; the library's caller implements the kinds below and makes them in its factories.
 */
public interface Node

/** A flow that finishes with a result of type [R]. */
public interface FlowNode<R> : Node

/**
 * The node built for paths whose schema node type is Screen; tests expect one at each screen path.
 */
public interface ScreenNode : Node

/** Runs the flows of its regions side by side. */
public interface ParallelNode : Node
