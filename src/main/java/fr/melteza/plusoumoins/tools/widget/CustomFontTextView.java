/*
 * TextView that loads the app font from assets in each constructor, so the font applies whether
 * the view is inflated from XML or built in code.
 */
package fr.melteza.plusoumoins.tools.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.melteza.plusoumoins.AppConfig;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);

        applyCustomFonts();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomFonts();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyCustomFonts();
    }

    private void applyCustomFonts() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.getFontPath()), Typeface.NORMAL);
        // The last setTypeface wins, leaving the BOLD style, and each instance reads a new
        // Typeface from assets.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.getFontPath()), Typeface.BOLD);
    }
}
