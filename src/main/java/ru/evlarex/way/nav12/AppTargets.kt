/*
 * Builds typed targets for the app flow's screens and its nested login flow, each with its path
 * and, where one is needed, the payload that the node builder later reads back under that path.
 * Every path passes through flowPath, so a constructor prefix makes them all absolute.
 */
package ru.evlarex.way.nav12

import java.nio.charset.Charset
import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

/**
 * Targets for app schema
 *
 * @param prefix prefix to be used to construct absolute path for targets
 */
class AppTargets(
    private val prefix: Path? = null,
) {
    val page2: ScreenTarget =
        ScreenTarget(
            path = flowPath(Path("page2")),
        )

    fun page1(
        charset: Charset,
    ): ScreenTarget =
        ScreenTarget(
            path = flowPath(Path("page1")),
            payload = charset,
        )

    fun login(
        defaultUserName: String,
        onFinish: (Int) -> FlowTransition<Unit>,
    ): FlowTarget<Int, Unit> =
        FlowTarget(
            path = flowPath(Path("page1", "login")),
            payload = defaultUserName,
            onFinish = onFinish,
        )

    /**
     * With no prefix the relative path is returned unchanged.
     */
    private fun flowPath(
        path: Path,
    ): Path =
        if (prefix != null) prefix.append(path) else path
}
