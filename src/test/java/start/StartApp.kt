package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.intro.IntroActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start example (README, "Start"): the host's part of a phone and no more. Robolectric makes
 * the application from the manifest; the phone's contacts and call log come from the stand-in
 * providers seeded from start/phone.csv; then the launcher activity starts. Each screen's visible
 * texts are printed and its window drawn to target/start/<name>.png. With -Dgrants=none the intro
 * is walked through page by page before the grants are given.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun start() {
        Phone.install()
        val held = System.getProperty("grants") != "none"
        if (held) Phone.grantAll() else Phone.denyAll()
        println("== Grants ${if (held) "held" else "not held"}; launcher: ${launcher().component?.className}")

        val intro = Robolectric.buildActivity(IntroActivity::class.java, launcher()).setup().get()
        settle()
        var next = shadowOf(intro).nextStartedActivity
        if (next == null) {
            val btnNext = intro.findViewById<View>(R.id.btnNext)
            for (page in 1..3) {
                show("intro-$page", intro)
                btnNext.performClick()
                settle()
            }
            // Next on the last page without the grants: the intro says which one is missing.
            show("intro-missing", intro)
            println("== The user gives the grants and taps Next")
            Phone.grantAll()
            btnNext.performClick()
            settle()
            next = shadowOf(intro).nextStartedActivity
        } else {
            println("== Intro skipped: every grant is held")
        }

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle()
        val bar = main.findViewById<ViewGroup>(R.id.bottomBar)
        println("== Tabs: " + (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text }.joinToString(" | "))
        for (tab in 0 until bar.childCount) {
            bar.getChildAt(tab).performClick()
            settle()
            show("main-tab${tab + 1}", main)
        }
    }

    private fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        val png = File("target/start/$name.png").apply { parentFile!!.mkdirs() }
        val drawn = try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            "-> $png"
        } catch (e: RuntimeException) {
            "(no screenshot: ${e.message})"
        }
        println("== $name: ${activity.javaClass.simpleName} $drawn")
        texts(root).forEach { println("   | $it") }
    }

    /** The texts of the views the user can see, in layout order. */
    private fun texts(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }
}
