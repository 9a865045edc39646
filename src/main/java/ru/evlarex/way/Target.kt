package ru.evlarex.way

/**
 * Where to navigate; each graph hangs its targets on the companion, as in `Target.app.intro`.
 */
public interface Target {
  /**
   * Kept empty so each graph can add extension properties on Target.Companion.
   */
  public companion object
}

/**
 * A screen at [path], made with [payload].
 */
public class ScreenTarget(
  public val path: Path,
  public val payload: Any? = null,
) : Target

/**
 * A flow at [path], started with [payload]; [onFinish] turns its [R1] result into the parent's next transition.
 */
public class FlowTarget<R1, R2>(
  public val path: Path,
  public val payload: Any? = null,
  public val onFinish: (R1) -> FlowTransition<R2>,
) : Target

/**
 * What a parent flow of result [R] does next; the caller implements it.
 */
public interface FlowTransition<R>
