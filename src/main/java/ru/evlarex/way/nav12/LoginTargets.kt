package ru.evlarex.way.nav12

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

/**
 * Targets for Login schema
 *
 * @param prefix prefix to be used to construct absolute path for targets
 */
class LoginTargets(
    private val prefix: Path? = null,
) {
    fun credentials(
        defaultPhone: String,
    ): ScreenTarget =
        ScreenTarget(
            path = flowPath(Path("credentials")),
            payload = defaultPhone,
        )

    /**
     * otp is nested under credentials, matching the schema's login/credentials/otp once a "login"
     * prefix is applied.
     */
    fun otp(
        useAnimation: Boolean,
    ): ScreenTarget =
        ScreenTarget(
            path = flowPath(Path("credentials", "otp")),
            payload = useAnimation,
        )

    /**
     * With a null prefix, paths lack the leading "login" segment the schema uses.
     */
    private fun flowPath(
        path: Path,
    ): Path =
        if (prefix != null) prefix.append(path) else path
}
