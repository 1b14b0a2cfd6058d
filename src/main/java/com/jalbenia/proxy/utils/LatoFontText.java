/*
 * TextView that applies Lato-Regular from the app's assets during construction. Constructors that
 * receive an AttributeSet call init(AttributeSet), which reads textFont. The context-only
 * constructor calls init() and skips attribute parsing. Either path creates a new Typeface from
 * the asset file.
 */
package com.jalbenia.proxy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalbenia.proxy.R;

public class LatoFontText extends AppCompatTextView {
    @Nullable
    String style;

    public LatoFontText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public LatoFontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LatoFontText(Context context) {
        super(context);
        // Without an AttributeSet there is nothing to read, so the typeface is set directly.
        init();
    }

    /**
     * Reads the LatoTextFont attribute textFont. A null, "Regular" or unknown value all apply
     * Lato-Regular.
     */
    public void init(AttributeSet attrs) {
        // The TypedArray obtained here must be recycled after use, which happens at the end of
        // this method.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LatoTextFont);
        style = typedArray.getString(R.styleable.LatoTextFont_textFont);
        if (style != null) {

            switch (style) {
                case "Regular":
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
                    break;
                default:
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
                    break;
            }
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
        }
        // Returns the TypedArray to the pool; reading it afterward is invalid.
        typedArray.recycle();
    }

    public void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
    }
}
