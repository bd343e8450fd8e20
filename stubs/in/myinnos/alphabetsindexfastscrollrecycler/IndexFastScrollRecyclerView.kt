// Stand-in for IndexFastScrollRecyclerView (in.myinnos.alphabetsindexfastscrollrecycler), which no
// served package offers: a RecyclerView with an index bar down its right edge listing the
// adapter's SectionIndexer sections. Touching a section scrolls to getPositionForSection and shows
// the section large in a preview box. Colours given as Int are colour resources; sizes are in
// sp (text) and dp (the rest).
package `in`.myinnos.alphabetsindexfastscrollrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SectionIndexer
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws an index bar of the adapter's SectionIndexer sections over the list after the normal draw.
 * A touch that starts inside the bar scrolls to that section's first position and shows a centred
 * preview until the finger lifts. The bar's rectangle is recomputed on every draw and reused for
 * hit tests, so touches before the first draw miss it. The library also reads its look from custom
 * XML attributes, but this stub reads none: attrs only reach RecyclerView, and the look can be set
 * only through the setters.
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var indexTextSize = 12
    private var barWidth = 20f
    private var barMargin = 5f
    private var barCornerRadius = 5
    private var barColor = Color.DKGRAY
    private var barAlpha = 0.6f
    private var barTextColor = Color.WHITE
    private var barVisible = true
    private var strokeVisible = false
    private var strokeWidth = 1
    private var strokeColor = Color.BLACK
    private var highlightColor = Color.YELLOW
    private var highlightVisible = false
    private var previewPadding = 5
    private var previewTextSize = 50
    private var previewColor = Color.DKGRAY
    private var previewTextColor = Color.WHITE
    private var previewAlpha = 0.4f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barRect = RectF()
    private var touchedSection = -1

    private fun dp(value: Float) = value * resources.displayMetrics.density
    private fun sp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)

    private fun sections(): Array<out Any?> = (adapter as? SectionIndexer)?.sections ?: emptyArray()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!barVisible) return
        val sections = sections()
        if (sections.isEmpty()) return
        barRect.set(width - dp(barMargin) - dp(barWidth), dp(barMargin), width - dp(barMargin), height - dp(barMargin))
        val radius = dp(barCornerRadius.toFloat())
        paint.style = Paint.Style.FILL
        paint.color = barColor
        paint.alpha = (barAlpha * 255).toInt()
        canvas.drawRoundRect(barRect, radius, radius, paint)
        if (strokeVisible) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp(strokeWidth.toFloat())
            paint.color = strokeColor
            canvas.drawRoundRect(barRect, radius, radius, paint)
        }
        paint.style = Paint.Style.FILL
        paint.textSize = sp(indexTextSize)
        paint.textAlign = Paint.Align.CENTER
        val step = barRect.height() / sections.size
        sections.forEachIndexed { i, section ->
            paint.color = if (highlightVisible && i == touchedSection) highlightColor else barTextColor
            val y = barRect.top + step * i + (step - paint.descent() - paint.ascent()) / 2
            canvas.drawText(section.toString(), barRect.centerX(), y, paint)
        }
        if (touchedSection in sections.indices) drawPreview(canvas, sections[touchedSection].toString())
    }

    private fun drawPreview(canvas: Canvas, text: String) {
        paint.textSize = sp(previewTextSize)
        val size = paint.descent() - paint.ascent() + 2 * dp(previewPadding.toFloat())
        val box = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        paint.color = previewColor
        paint.alpha = (previewAlpha * 255).toInt()
        canvas.drawRoundRect(box, dp(5f), dp(5f), paint)
        paint.color = previewTextColor
        canvas.drawText(text, box.centerX(), box.centerY() - (paint.descent() + paint.ascent()) / 2, paint)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        (e.action == MotionEvent.ACTION_DOWN && inBar(e)) || super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (touchedSection < 0 && !(e.action == MotionEvent.ACTION_DOWN && inBar(e))) return super.onTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> scrollToSectionAt(e.y)
            else -> touchedSection = -1
        }
        invalidate()
        return true
    }

    private fun inBar(e: MotionEvent) = barVisible && sections().isNotEmpty() && barRect.contains(e.x, e.y)

    private fun scrollToSectionAt(y: Float) {
        val indexer = adapter as? SectionIndexer ?: return
        val count = indexer.sections.size
        if (count == 0 || barRect.height() <= 0f) return
        val section = ((y - barRect.top) / (barRect.height() / count)).toInt().coerceIn(0, count - 1)
        touchedSection = section
        val position = indexer.getPositionForSection(section)
        val manager = layoutManager
        if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(position, 0) else scrollToPosition(position)
    }

    private fun color(res: Int) = ContextCompat.getColor(context, res)

    fun setIndexTextSize(size: Int) { indexTextSize = size; invalidate() }
    fun setIndexBarWidth(width: Float) { barWidth = width; invalidate() }
    fun setIndexBarMargin(margin: Float) { barMargin = margin; invalidate() }
    fun setIndexBarCornerRadius(radius: Int) { barCornerRadius = radius; invalidate() }
    fun setIndexBarColor(colorRes: Int) { barColor = color(colorRes); invalidate() }
    fun setIndexBarTransparentValue(alpha: Float) { barAlpha = alpha; invalidate() }
    fun setIndexBarTextColor(colorRes: Int) { barTextColor = color(colorRes); invalidate() }
    fun setIndexBarVisibility(visible: Boolean) { barVisible = visible; invalidate() }
    fun setIndexBarStrokeVisibility(visible: Boolean) { strokeVisible = visible; invalidate() }
    fun setIndexBarStrokeWidth(width: Int) { strokeWidth = width; invalidate() }
    fun setIndexBarStrokeColor(color: String) { strokeColor = Color.parseColor(color); invalidate() }
    fun setIndexBarHighLightTextColor(color: String) { highlightColor = Color.parseColor(color); invalidate() }
    fun setIndexBarHighLightTextVisibility(visible: Boolean) { highlightVisible = visible; invalidate() }
    fun setPreviewPadding(padding: Int) { previewPadding = padding; invalidate() }
    fun setPreviewTextSize(size: Int) { previewTextSize = size; invalidate() }
    fun setPreviewColor(colorRes: Int) { previewColor = color(colorRes); invalidate() }
    fun setPreviewTextColor(colorRes: Int) { previewTextColor = color(colorRes); invalidate() }
    fun setPreviewTransparentValue(alpha: Float) { previewAlpha = alpha; invalidate() }
}
