package ru.evlarex.way.example

import java.nio.charset.Charset
import ru.evlarex.way.FlowNode
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.nav12.AppNodeBuilder
import ru.evlarex.way.nav12.LoginNodeBuilder
import ru.evlarex.way.nav12.NavService12LoginSchema
import ru.evlarex.way.nav12.NavService12Schema

// The caller's nodes: each one tells which factory call made it, with what payload.
private class ExampleFlow(private val text: String) : FlowNode<Unit> {
  override fun toString(): String = text
}

private class ExampleScreen(private val text: String) : ScreenNode {
  override fun toString(): String = text
}

/**
 * The same instance backs both the app schema and the login builder, so both resolve the same
 * login paths.
 */
private val loginSchema = NavService12LoginSchema()
private val schema = NavService12Schema(loginSchema)

private val builder = AppNodeBuilder(object : AppNodeBuilder.Factory {
  override fun createRootNode(timeout: Int) = ExampleFlow("app flow, timeout=$timeout")
  override fun createPage2Node() = ExampleScreen("page2 screen")
  override fun createPage1Node(charset: Charset) = ExampleScreen("page1 screen, charset=$charset")
  override fun createLoginNodeBuilder(defaultUserName: String) = LoginNodeBuilder(object : LoginNodeBuilder.Factory {
    override fun createRootNode(defaultUserName: String) = ExampleFlow("login flow, defaultUserName=$defaultUserName")
    override fun createOtpNode(useAnimation: Boolean) = ExampleScreen("otp screen, useAnimation=$useAnimation")
    override fun createCredentialsNode(defaultPhone: String) = ExampleScreen("credentials screen, defaultPhone=$defaultPhone")
  }, loginSchema)
}, schema)

/**
 * Keys are absolute paths from app; a build that needs a payload missing here fails with "no
 * payload for" and the key.
 */
private val payloads: Map<Path, Any> = mapOf(
  Path("app") to 30,
  Path("app", "page1") to Charsets.UTF_8,
  Path("app", "page1", "login") to "guest",
  Path("app", "page1", "login", "credentials") to "+7 900 000-00-00",
  Path("app", "page1", "login", "credentials", "otp") to true,
)

/**
 * Prints, for each path given as app/page1/login, the node type nav12's schema gives it and the node
 * its builder makes, or the error when the path is not in the graph.
 */
public fun main(args: Array<String>) {
  for (arg in args) {
    // Each "/"-separated part is one segment, so app/page1 gives Path("app", "page1").
    val path = Path(*arg.split("/").toTypedArray())
    // Only IllegalStateException is caught, which error(), check() and the builders' path and
    // payload failures throw; anything else ends main.
    val line = try {
      "${schema.nodeType(schema.regions.first(), path)}: ${builder.build(path, payloads)}"
    } catch (e: IllegalStateException) {
      "error: ${e.message}"
    }
    println("$path -> $line")
  }
}
