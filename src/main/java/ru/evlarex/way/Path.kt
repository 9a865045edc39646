package ru.evlarex.way

/**
 * A node's place in a graph, written app/login/credentials; compared by its segments, so it can key a map.
 */
@JvmInline
public value class Path(public val segments: List<Segment>) {
  /**
   * Each string becomes one segment; Path() with no values is the empty path, of length zero.
   */
  public constructor(vararg values: String) : this(values.map(::Segment))

  /**
   * The segment count; drop, startsWith and removePrefix count prefixes by it.
   */
  public val length: Int get() = segments.size

  /**
   * Error messages print paths this way, as in "no payload for \"app/page1/login\"".
   */
  override fun toString(): String = segments.joinToString("/") { it.value }
}

/**
 * This path followed by [path]: app append login gives app/login.
 */
public infix fun Path.append(path: Path): Path = Path(segments + path.segments)

/**
 * This path without its first [n] segments; empty when it has no more than [n].
 */
public fun Path.drop(n: Int): Path = Path(segments.drop(n))

/**
 * True when [prefix] is this path or a leading part of it.
 */
public fun Path.startsWith(prefix: Path): Boolean =
  length >= prefix.length && segments.subList(0, prefix.length) == prefix.segments

/**
 * This path without its leading [prefix]; unchanged when [prefix] does not lead it.
 */
public fun Path.removePrefix(prefix: Path): Path = if (startsWith(prefix)) drop(prefix.length) else this
