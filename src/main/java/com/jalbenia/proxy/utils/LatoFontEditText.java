/*
 * EditText that applies Lato-Regular from the app's assets when it is constructed. All three
 * constructors call the no-argument init(), which sets the typeface without looking at XML
 * attributes. init(AttributeSet) reads textFont only when it is called separately. It reaches the
 * same Lato-Regular typeface for every value.
 */
package com.jalbenia.proxy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.jalbenia.proxy.R;

public class LatoFontEditText extends AppCompatEditText {
    @Nullable
    String style;

    public LatoFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Even with an AttributeSet available, the attribute-free init() is used, so textFont is
        // not read here.
        init();
    }

    public LatoFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LatoFontEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Reads the LatoTextFont attribute textFont. A missing, "Regular" or unknown value all end in
     * Lato-Regular.
     */
    public void init(AttributeSet attrs) {
        // The TypedArray obtained here is recycled at the end of this method.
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
        // Releases the TypedArray back to the pool; it is invalid after this call.
        typedArray.recycle();
    }

    public void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
    }
}
