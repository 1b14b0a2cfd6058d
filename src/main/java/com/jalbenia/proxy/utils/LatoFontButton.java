/*
 * Button that loads Lato-Regular from the app's assets and applies it while the view is
 * constructed. Constructors given an AttributeSet go through init(AttributeSet), which reads the
 * textFont attribute. The context-only constructor calls init(), which sets the typeface directly.
 * Each construction creates a new Typeface from the asset file.
 */
package com.jalbenia.proxy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.jalbenia.proxy.R;

public class LatoFontButton extends AppCompatButton {
    /**
     * Last textFont value read from XML; null when the attribute is absent or only init() ran.
     */
    @Nullable
    String style;

    public LatoFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public LatoFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LatoFontButton(Context context) {
        super(context);
        // There is no AttributeSet here, so the attribute-reading overload cannot be used.
        init();
    }
    /**
     * Reads the LatoTextFont attribute textFont. Every outcome, including a missing or unknown
     * value, applies Lato-Regular.
     */
    public void init(AttributeSet attrs){
        // The TypedArray obtained here must be recycled once the value has been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LatoTextFont);
        style = typedArray.getString(R.styleable.LatoTextFont_textFont);
        if(style != null) {

            switch(style) {
                case "Regular":
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
                    break;
                default:
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
                    break;
            }
        }else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
        }
        // Returns the TypedArray to the pool, so it must not be read after this line.
        typedArray.recycle();
    }
    public void init(){
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
    }
}
