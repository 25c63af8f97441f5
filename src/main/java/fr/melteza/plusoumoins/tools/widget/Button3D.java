/*
 * Button that keeps a fixed depth of padding below its content and moves it above the content
 * while pressed or selected, so the text looks pushed in. It also applies the app font from
 * assets, except in the layout editor.
 */
package fr.melteza.plusoumoins.tools.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import fr.melteza.plusoumoins.AppConfig;

public class Button3D extends Button {
    /**
     * Depth in pixels, converted from 3dp with the screen density; for example, it is 6 px at
     * density 2.0.
     */
    private int depth;

    public Button3D(Context context) {
        super(context);

        applyStyle();
    }

    public Button3D(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyStyle();
    }

    public Button3D(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyStyle();
    }

    private void applyStyle() {
        depth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());
        // Top padding from XML is replaced by 0 here and on every state change, and only the left
        // and right padding are kept.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), depth);

        // The layout editor preview skips loading the font from assets.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.getFontPath()), Typeface.NORMAL);
            // The second call replaces the first, so the text ends up with the BOLD style on the
            // asset font.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.getFontPath()), Typeface.BOLD);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Shift the padding so the content looks pushed down while pressed or selected
        if (isPressed() || isSelected()) {
            // Total vertical padding equals depth in both states, so the button height does not
            // change when it is pressed.
            setPadding(getPaddingLeft(), depth, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), depth);
        }
    }
}
