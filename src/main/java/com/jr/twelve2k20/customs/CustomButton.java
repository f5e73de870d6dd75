/*
 * A button that loads its typeface from the app's "fonts/" asset folder, named by the fontName
 * attribute in the layout. The XML constructors read that attribute and pass the name to the
 * public setCustomFont, which can also be called later to switch fonts.
 */
package com.jr.twelve2k20.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.jr.twelve2k20.R;

public class CustomButton extends AppCompatButton {
    public CustomButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    public CustomButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    /**
     * This code-only constructor applies no custom font, so callers must use setCustomFont
     * themselves.
     */
    public CustomButton(final Context context) {
        super(context);
    }

    private void setCustomFont(final Context ctx, final AttributeSet attrs) {
        final TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomView);
        // If the layout omits fontName, getString returns null and the path becomes "fonts/null",
        // so the load fails and only logs.
        final String customFont = ta.getString(R.styleable.CustomView_fontName);
        setCustomFont(ctx, customFont);
        ta.recycle();
    }

    /**
     * Returns false and keeps the current typeface when the asset cannot be loaded, since the
     * exception is caught here rather than thrown.
     */
    public boolean setCustomFont(final Context ctx, final String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + asset);
        } catch (final Exception e) {
            Log.e("ContentValues", "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
