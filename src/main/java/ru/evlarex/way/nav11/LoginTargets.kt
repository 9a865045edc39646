/*
 * Builds screen targets for the credentials step and the otp step nested under it, and optionally
 * places them under a prefix path.
 */
package ru.evlarex.way.nav11

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class LoginTargets(private val prefix: Path? = null) {

    val credentials: ScreenTarget = ScreenTarget(flowPath(Path("credentials")))

    val otp: ScreenTarget = ScreenTarget(flowPath(Path("credentials", "otp")))

    private fun flowPath(path: Path): Path {
        return if (prefix != null) prefix append path else path
    }
}
