/*
 * Adds a fixed vertical gap below each RecyclerView item except the last, converting 5 dp to
 * pixels once at construction so each getItemOffsets call only writes the cached value.
 */
package fr.melteza.plusoumoins.tools.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View

class SpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private val spacingDp = 5
    private val spacing: Int

    init {
        val r = context.getResources()
        // On a display with density 2.0, 5 dp becomes 10 px; toInt drops any fractional pixel.
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                spacingDp.toFloat(), r.getDisplayMetrics()).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // No spacing for last item in list
        if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}
