package fr.melteza.plusoumoins.ui.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with the scrolling disabled
 */
public class DisabledScrollView extends ScrollView implements View.OnTouchListener {

    /**
     * Constructor of this class
     *
     * Set an onTouch listener that consumes every
     * touch event so this ScrollView never scrolls
     *
     * @param context Context in which the view is shown
     */
    public DisabledScrollView(Context context) {

        super(context);
        // Every constructor registers the listener, so views inflated from layouts and views built
        // in code both ignore touch.
        this.setOnTouchListener(this);
    }

    /**
     * Constructor of this class
     *
     * Set an onTouch listener that consumes every
     * touch event so this ScrollView never scrolls
     *
     * @param context Context in which the view is shown
     * @param attrs Attributes
     */
    public DisabledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    /**
     * Constructor of this class
     *
     * Set an onTouch listener that consumes every
     * touch event so this ScrollView never scrolls
     *
     * @param context Context in which the view is shown
     * @param attrs Attributes
     * @param defStyle Default style
     */
    public DisabledScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    /**
     * Receives the onTouch event and consumes it
     * so that the view doesn't scroll
     *
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event before ScrollView's own onTouchEvent runs, so dragging
        // never scrolls; scrollTo and other calls from code still move it.
        return true;
    }
}
