// Stand-in for a device: starts the app's own chain under Robolectric (the manifest's Application, then the
// launcher activity) and lets a person act on the screen through text commands read from a file or standard input.
// It is not part of the app; it is compiled with the app's test class path and run by `mvn -Pdevice` (see README).
package device

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.Process
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.file.Files
import java.nio.file.Paths
import java.security.Permission
import java.util.concurrent.TimeUnit

/** Thrown where the app ends its process (Runtime.exit): it unwinds to the runner, which starts a new process. */
class ProcessEnd : Error("the app's process ended")

/**
 * `java -cp <test class path> device.Device [commands-file|-]`: runs [DeviceSession] through JUnit, once for each
 * process of the app. What outlives a process is kept in the system properties: the commands' reader, the app's files.
 */
object Device {
    const val COMMANDS = "device.commands"
    const val READER = "device.reader"
    const val FILES = "device.files"
    const val NEW_PROCESS = "device.newProcess"

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty(COMMANDS, args.firstOrNull() ?: "-")
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        }
        val source = System.getProperty(COMMANDS)
        System.getProperties()[READER] = BufferedReader(if (source != "-") File(source).reader() else InputStreamReader(System.`in`))
        do {
            System.clearProperty(NEW_PROCESS)
            val result = JUnitCore().run(Request.runner(ProcessRunner(DeviceSession::class.java)))
            result.failures.forEach { System.err.println(it.trace) }
            if (!result.wasSuccessful()) System.exit(1)
        } while (System.getProperty(NEW_PROCESS) != null)
        System.exit(0)
    }
}

/** Runs the session in a sandbox of its own (an injector of its own): a new class loader, so the app's classes and the stand-ins' start as new. */
class ProcessRunner(type: Class<*>) : RobolectricTestRunner(type, defaultInjector().build())

const val HELP = """commands (one a line; '#' starts a comment):
  show                       print the screen
  tap <id|text>              tap a view by its id name or its text (or content description): a touch at its place
  tap <x> <y>                a touch at a point of the screen (the pixels of a screenshot)
  swipe <id|text> left|right swipe the list row of the view to the left or right
  longpress <id|text>        hold a finger on the view
  drag <id|text> <id|text>   hold a list row until it lifts, then move it onto the place of the other one
  pull <id|text>             pull a list down from its top and let go (pull to refresh)
  delete [<id|text>]         the keyboard's delete key in the focused input field (or the one named)
  type <id|text> <text>      replace the text of an input field (no text: clear it)
  enter <id|text>            press the keyboard's action key (done/go/next) in an input field
  back                       press the back key
  home                       leave the app (it goes to the background)
  return                     come back to the app from the background
  restart                    end the app's process and start the app again on the same files
  menu                       list the menu items of the screen
  menu <id|title>            choose a menu item
  scroll <id|text>           scroll a list or scroll view one page down
  wait <ms>                  let time pass (the app's clock and timers; background threads get up to 2 s of it)
  shot <file.png>            save a screenshot
  allow | deny               answer the system's permission dialog
  fingerprint match|wrong|cancel   a known finger / an unknown one on the sensor, or the fingerprint prompt's cancel
  open <file|uri>            another app (a file manager, a browser) opens a file or a link with the app
  help | quit"""

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceSession {
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Entry>()
    private val services = HashMap<String, ServiceController<out Service>>()
    private var startId = 0
    private lateinit var app: Application
    private var toasts = 0
    private val finger = Finger { windows() }
    private val system by lazy { SystemApps(app) { launch(it, -1) } }

    /** Set where the app ends its process (Runtime.exit, on any thread): on a phone only the app's process ends. */
    @Volatile
    private var processEnded = false

    /** Set where this process ended: the session ends and [Device] starts the next one. */
    private var newProcess = false

    @Test
    fun run() {
        // a new process keeps only the files: its own sandbox's folder stands for that of the first process
        val files = RuntimeEnvironment.getTempDirectory().basePath
        val later = System.getProperty(Device.FILES)
        later?.let { first ->
            files.toFile().deleteRecursively()
            Files.createSymbolicLink(files, Paths.get(first))
        } ?: System.setProperty(Device.FILES, files.toString())
        app = RuntimeEnvironment.getApplication()
        // As a device does when the app starts, the manifest's content providers are installed (Robolectric leaves it out).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val echo = System.getProperty(Device.COMMANDS, "-") != "-"
        val reader = System.getProperties()[Device.READER] as BufferedReader
        println("application: ${app.javaClass.name}")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(permission: Permission) {}
            override fun checkExit(status: Int) {
                processEnded = true
                throw ProcessEnd()
            }
        })
        // after a restart the clock runs on a moment, as after any command (the splash passes on to the lock screen)
        act { start(); if (later != null) pass(1000, 1000) }
        printScreen()
        while (!newProcess) {
            if (!echo) print("> ").also { System.out.flush() }
            val line = reader.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            if (echo) println("> $line")
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            when (word) {
                "quit", "exit" -> break
                "help" -> println(HELP)
                "show" -> printScreen()
                "shot" -> act { screenshot(File(rest.ifEmpty { "screen.png" })) }
                "menu" -> if (rest.isEmpty()) listMenu() else act { chooseMenu(rest) }.also { printScreen() }
                else -> {
                    act {
                        when (word) {
                            "tap" -> rest.split(' ').mapNotNull { it.toFloatOrNull() }.takeIf { it.size == 2 }
                                ?.let { finger.tapAt(it[0], it[1]) } ?: finger.tap(find(rest))
                            "swipe" -> finger.swipe(find(rest.substringBeforeLast(' ')), rest.substringAfterLast(' '))
                            "longpress" -> finger.longPress(find(rest))
                            "drag" -> dragCommand(rest)
                            "pull" -> finger.pull(find(rest))
                            "delete" -> finger.delete(if (rest.isEmpty()) null else inputOf(find(rest)))
                            "allow", "deny" -> system.answer(word == "allow")
                            "fingerprint" -> system.fingerprint(rest)
                            "open" -> system.open(rest)
                            "type" -> type(rest)
                            "enter" -> enter(inputOf(find(rest)))
                            "back" -> back()
                            "home" -> stack.lastOrNull()?.controller?.pause()?.stop()
                            "return" -> stack.lastOrNull()?.controller?.restart()?.resume()?.topActivityResumed(true)
                            "restart" -> restart()
                            "scroll" -> scroll(find(rest))
                            "wait" -> pass(rest.toLong(), 2000)
                            else -> println("unknown command: $word (help lists them)")
                        }
                        // as on a phone, the clock runs on a moment before the next command (a person looks at
                        // the screen), in real time for the app's threads too: what a screen does a moment after it
                        // shows, or its work in the background, is done by then, as fast as the commands come
                        if (word != "wait") pass(1000, 1000)
                    }
                    if (newProcess) break
                    printScreen()
                }
            }
        }
        if (newProcess) System.setProperty(Device.NEW_PROCESS, "true")
        else stack.reversed().forEach { runCatching { it.controller.pause().stop().destroy() } }
        System.setSecurityManager(null)
    }

    /** The launcher activity started, as a tap on the app's icon does. */
    private fun start() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo
            ?: error("the manifest names no launcher activity")
        val launch = Intent(main).setClassName(launcher.packageName, launcher.name)
        launch(launch, -1)
    }

    /** The app leaves the foreground and its process ends: a new one starts on the same files, then the launcher activity. */
    private fun restart() {
        stack.lastOrNull()?.controller?.pause()?.stop()
        newProcess = true
    }

    /**
     * Runs one command, then lets the app settle; an error of the app is printed and the session goes on. Where the
     * app ended its process (Runtime.exit, Process.killProcess), a new one starts as after `restart`.
     */
    private fun act(block: () -> Unit) {
        try {
            block()
            settle()
        } catch (t: Throwable) {
            if (!processEnded) printError(t)
        }
        if (processEnded || ShadowProcess.wasKilled(Process.myPid())) {
            processEnded = false
            println("(the app's process ended)")
            newProcess = true
        }
    }

    private fun printError(t: Throwable) {
        println("error: $t")
        var cause: Throwable? = t
        while (cause != null) {
            cause.stackTrace.takeWhile { !it.className.startsWith("device.") }.take(15).forEach { println("    at $it") }
            cause = cause.cause?.also { println("  caused by: $it") }
        }
    }

    /** The app's clock runs [ms] in steps of 50 ms; background threads get the real time of its first [real] ms. */
    private fun pass(ms: Long, real: Long) {
        for (step in 0 until (ms / 50).coerceAtLeast(1)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            followActivities()
            finger.frame()
            if (step * 50 < real) Thread.sleep(50)
        }
    }

    /** Runs the main looper until the app is quiet: background work gets a little real time to post its results. */
    private fun settle() {
        var quiet = 0
        var rounds = 0
        while (quiet < 3 && rounds++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val changed = followActivities()
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle) quiet = 0 else quiet++
            Thread.sleep(40)
        }
        val count = ShadowToast.shownToastCount()
        if (count > toasts) {
            toasts = count
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    // ---- activities: the stack the system would keep ----

    private fun launch(intent: Intent, requestCode: Int) {
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                android.content.ComponentName(it.packageName, it.targetActivity ?: it.name)
            }
        if (component == null && system.asks(intent, stack.lastOrNull()?.controller)) return
        if (component == null || component.packageName != app.packageName) {
            println("(intent leaves the app: $intent)")
            return
        }
        val info = app.packageManager.getActivityInfo(component, 0)
        val className = info.targetActivity ?: component.className
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.activity.finish() }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val index = stack.indexOfLast { it.activity.javaClass.name == className && !it.activity.isFinishing }
            if (index >= 0) {
                stack.subList(index + 1, stack.size).forEach { it.activity.finish() }
                if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                    finishDone()
                    stack[index].controller.newIntent(intent)
                    return
                }
                stack[index].activity.finish()
            }
        }
        val top = stack.lastOrNull()
        val running = stack.lastOrNull { it.activity.javaClass.name == className && !it.activity.isFinishing }
        if (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0 && running != null) {
            // as on a device, the running instance comes to the front (started again) and takes the intent
            // the one on top leaves the foreground while it takes the intent (onPause, onNewIntent, onResume)
            if (running === top) running.controller.pause().newIntent(intent).resume().topActivityResumed(true)
            else {
                top!!.controller.pause()
                stack.remove(running)
                stack.add(running)
                running.controller.restart().newIntent(intent).resume().topActivityResumed(true)
                if (!top.activity.isFinishing) top.controller.stop()
            }
            return
        }
        // as on a device, the screen on top (finishing or not) leaves the foreground before the next one comes
        if (top != null) top.controller.pause()
        @Suppress("UNCHECKED_CAST")
        val type = app.classLoader.loadClass(className) as Class<out Activity>
        val entry = Entry(Robolectric.buildActivity(type, intent), intent, requestCode)
        // as on a device, an activity started for a result knows its caller
        if (requestCode >= 0 && top != null) shadowOf(entry.activity).setCallingActivity(top.activity.componentName)
        stack.add(entry)
        entry.controller.setup()
        if (top != null && !top.activity.isFinishing) top.controller.stop()
    }

    /** Starts the activities the app asked for and removes the finished ones; true when anything changed. */
    private fun followActivities(): Boolean {
        var changed = false
        while (true) {
            // Robolectric keeps the started intents newest first: take them all and start them in order
            val any = stack.lastOrNull()?.activity ?: break
            val started = generateSequence { shadowOf(any).nextStartedActivityForResult }.toList().reversed()
            if (started.isEmpty()) break
            started.forEach { launch(it.intent, it.requestCode) }
            changed = true
        }
        return runServices() || finishDone() || changed
    }

    /** Runs the services the app started, as the system does: created once, each start handed on, destroyed once stopped. */
    private fun runServices(): Boolean {
        val started = generateSequence { shadowOf(app).nextStartedService }.toList().reversed()
        started.forEach { intent ->
            val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name
            if (name == null) return@forEach println("(service leaves the app: $intent)")
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(app.classLoader.loadClass(name) as Class<out Service>, intent).create() }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        // stopSelf(id) ends the service only once it names the latest start
        services.entries.removeIf { (_, controller) ->
            shadowOf(controller.get()).let { it.isStoppedBySelf && it.stopSelfId in listOf(0, startId) }.also { if (it) controller.destroy() }
        }
        return started.isNotEmpty()
    }

    private fun finishDone(): Boolean {
        var changed = false
        for (entry in stack.reversed()) {
            if (!entry.activity.isFinishing) continue
            changed = true
            val wasTop = entry === stack.last()
            if (wasTop) entry.controller.pause()
            stack.remove(entry)
            val below = stack.lastOrNull()
            if (below != null && entry.requestCode >= 0) {
                val finished = shadowOf(entry.activity)
                shadowOf(below.activity).receiveResult(entry.intent, finished.resultCode, finished.resultIntent)
            }
            if (wasTop && below != null && !below.activity.isFinishing) {
                below.controller.restart().resume().topActivityResumed(true).windowFocusChanged(true)
            }
            entry.controller.stop().destroy()
        }
        return changed
    }

    // ---- windows and views ----

    private val width get() = app.resources.displayMetrics.widthPixels
    private val height get() = app.resources.displayMetrics.heightPixels

    /** The windows that show, bottom first: the top activity, then its dialogs and pop-ups. */
    private fun windows(): List<View> {
        val top = stack.lastOrNull() ?: return emptyList()
        val decors = stack.map { it.activity.window.decorView }.toSet()
        val overlays = WindowManagerGlobal.getInstance().windowViews
            .filter { it !in decors && it.visibility == View.VISIBLE && it.isAttachedToWindow }
        return (listOf(top.activity.window.decorView) + overlays).onEach { layOut(it) }
    }

    private fun layOut(root: View) {
        if (!root.isLayoutRequested && root.width > 0) return
        val params = root.layoutParams as? WindowManager.LayoutParams
        fun spec(size: Int?, max: Int) = when (size) {
            null, ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY)
            ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        }
        val isActivity = stack.any { it.activity.window.decorView === root }
        root.measure(spec(if (isActivity) null else params?.width, width), spec(if (isActivity) null else params?.height, height))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    /** The resource name of an id ("android:" before the framework's), or null for none or a generated id. */
    private fun resourceName(id: Int): String? {
        if (id ushr 24 !in 1..0x7f) return null
        return try {
            val name = app.resources.getResourceEntryName(id)
            if (app.resources.getResourcePackageName(id) == "android") "android:$name" else name
        } catch (e: Exception) {
            null
        }
    }

    private fun idName(view: View) = resourceName(view.id)

    private fun textOf(view: View): String? = when (view) {
        is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }
        else -> null
    }

    private fun describe(view: View): String? {
        val text = textOf(view)
        val id = idName(view)
        val hint = (view as? TextView)?.hint?.toString()?.takeIf { it.isNotBlank() }
        val desc = view.contentDescription?.toString()?.takeIf { it.isNotBlank() }
        val shows = text != null || hint != null || desc != null || view is EditText || view is Checkable ||
            view is ProgressBar || view.isClickable || (id != null && (view is ImageView || view !is ViewGroup)) ||
            view is AdapterView<*> || view.javaClass.name.endsWith("RecyclerView")
        if (!shows || (id != null && id.startsWith("android:") && text == null && !view.isClickable)) return null
        val flags = listOfNotNull(
            if (view.isClickable) "clickable" else null,
            if (view is Checkable) (if (view.isChecked) "checked" else "unchecked") else null,
            if (!view.isEnabled) "disabled" else null,
            hint?.let { "hint \"$it\"" },
            desc?.let { "desc \"$it\"" },
        )
        return buildString {
            append(view.javaClass.simpleName.ifEmpty { view.javaClass.name })
            id?.let { append(" #").append(it) }
            text?.let { append(" \"").append(it.replace("\n", "\\n")).append('"') }
            if (flags.isNotEmpty()) append(" [").append(flags.joinToString(", ")).append(']')
        }
    }

    private fun printTree(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val line = describe(view)
        if (line != null) println("  ".repeat(depth + 1) + line)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), if (line != null) depth + 1 else depth)
    }

    private fun printScreen() {
        val top = stack.lastOrNull()
        if (top == null) {
            println("== (no activity: the app has closed) ==")
            return
        }
        val windows = windows()
        println("== ${top.activity.javaClass.simpleName}: ${top.activity.title} ==")
        windows.forEachIndexed { index, root ->
            if (index > 0) println("-- window ${root.javaClass.simpleName} --")
            printTree(root, 0)
        }
        system.show()
        System.out.flush()
    }

    /** Visible views in the topmost window first, depth first. */
    private fun visibleViews(): List<View> = windows().reversed().flatMap { root ->
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        out
    }

    private fun find(target: String): View {
        val key = target.removePrefix("#")
        val views = finger.seenFirst(visibleViews())
        return views.firstOrNull { idName(it) == key }
            ?: views.firstOrNull { textOf(it).equals(target, ignoreCase = true) }
            ?: views.firstOrNull { it.contentDescription?.toString().equals(target, ignoreCase = true) }
            ?: views.firstOrNull { (it as? TextView)?.hint?.toString().equals(target, ignoreCase = true) }
            ?: views.firstOrNull { textOf(it)?.contains(target, ignoreCase = true) == true }
            ?: error("no view shows \"$target\"")
    }

    /** `drag <from> <to>`: the longest leading part of the line that names a view is the row dragged. */
    private fun dragCommand(rest: String) {
        val words = rest.split(' ')
        for (n in words.size - 1 downTo 1) {
            val from = runCatching { find(words.take(n).joinToString(" ")) }.getOrNull() ?: continue
            val to = runCatching { find(words.drop(n).joinToString(" ")) }.getOrNull() ?: continue
            return finger.drag(from, to)
        }
        error("usage: drag <id|text> <id|text>")
    }

    private fun inputOf(view: View): EditText {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) runCatching { return inputOf(view.getChildAt(i)) }
        error("${view.javaClass.simpleName} is no input field")
    }

    private fun type(rest: String) {
        val views = visibleViews()
        // the target is the longest leading part of the line that names a view; the remainder is the text
        val words = rest.split(' ')
        for (n in (words.size - 1 downTo 1) + words.size) {
            val target = words.take(n).joinToString(" ")
            val view = runCatching { inputOf(find(target)) }.getOrNull() ?: continue
            view.requestFocus()
            view.setText(words.drop(n).joinToString(" "))
            view.setSelection(view.text.length)
            return
        }
        if (views.none { it is EditText }) error("no input field on the screen")
        error("usage: type <id|text> <text>")
    }

    private fun enter(view: EditText) {
        val action = (view.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED }
            ?: EditorInfo.IME_ACTION_DONE
        view.onEditorAction(action)
    }

    private fun back() {
        val windows = windows()
        val top = windows.last()
        if (windows.size > 1) {
            top.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
            top.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        } else {
            stack.last().activity.onBackPressed()
        }
    }

    private fun scroll(view: View) {
        var v: View? = view
        while (v != null && !(v.canScrollVertically(1) || v.canScrollHorizontally(1))) v = v.parent as? View
        val target = v ?: error("nothing to scroll there")
        if (target.canScrollVertically(1)) target.scrollBy(0, target.height * 3 / 4) else target.scrollBy(target.width * 3 / 4, 0)
    }

    // ---- menus ----

    private fun menus(): List<Menu> {
        val out = ArrayList<Menu>()
        visibleViews().forEach {
            when (it) {
                is androidx.appcompat.widget.Toolbar -> out.add(it.menu)
                is android.widget.Toolbar -> out.add(it.menu)
            }
        }
        stack.lastOrNull()?.let { shadowOf(it.activity).optionsMenu }?.let { if (it !in out) out.add(it) }
        return out
    }

    private fun items(): List<Pair<Menu, MenuItem>> =
        menus().flatMap { menu -> entries(menu) }

    /** A menu's visible items, each followed by the visible entries of its submenu. */
    private fun entries(menu: Menu): List<Pair<Menu, MenuItem>> = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
        .flatMap { item -> listOf(menu to item) + (item.subMenu?.let { entries(it) } ?: emptyList()) }

    private fun itemName(item: MenuItem) = resourceName(item.itemId)

    private fun listMenu() {
        val items = items()
        if (items.isEmpty()) println("(no menu)")
        items.forEach { (menu, item) ->
            val id = itemName(item)?.let { "#$it " } ?: ""
            val indent = if (menu is android.view.SubMenu) "    " else "  "
            println("${indent}menu item $id\"${item.title}\"" + if (!item.isEnabled) " [disabled]" else "")
        }
    }

    private fun chooseMenu(target: String) {
        val key = target.removePrefix("#")
        val items = items()
        val (menu, item) = items.firstOrNull { itemName(it.second) == key }
            ?: items.firstOrNull { it.second.title?.toString().equals(target, ignoreCase = true) }
            ?: error("no menu item \"$target\"")
        if (!menu.performIdentifierAction(item.itemId, 0)) {
            stack.last().activity.onOptionsItemSelected(item)
        }
    }

    // ---- screenshot ----

    /** Where a window shows on the screen: an activity's fills it, a dialog or pop-up sits where its gravity puts it. */
    private fun frameOf(root: View, overlay: Boolean): Rect {
        val params = root.layoutParams as? WindowManager.LayoutParams
        val frame = Rect(0, 0, root.width, root.height)
        if (overlay && params != null) {
            Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, width, height), params.x, params.y, frame)
        }
        return frame
    }

    private fun screenshot(file: File) {
        val windows = windows()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { index, root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (index > 0 && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawARGB((params.dimAmount * 255).toInt(), 0, 0, 0)
            }
            val frame = frameOf(root, index > 0)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${width}x$height)")
    }
}
