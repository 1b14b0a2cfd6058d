/*
 * Checks that each of the three Lato widgets loads the Lato Regular typeface, both when the
 * textFont attribute is given and when the attribute set is empty. Robolectric's typeface shadow
 * exposes the asset path the font came from, and that path is what gets compared.
 */
package com.jalbenia.proxy.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalbenia.proxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatoFontTest {

    @Test
    public void eachControlShowsLatoWithAndWithoutTheAttribute() {
        Context context = RuntimeEnvironment.getApplication();
        // The second set is empty, which covers the path where no textFont attribute is given.
        AttributeSet[] attributeSets = {
                Robolectric.buildAttributeSet().addAttribute(R.attr.textFont, "Regular").build(),
                Robolectric.buildAttributeSet().build()
        };
        for (AttributeSet attrs : attributeSets) {
            TextView[] controls = {
                    new LatoFontText(context, attrs), new LatoFontButton(context, attrs), new LatoFontEditText(context, attrs)
            };
            for (TextView control : controls) {
                // The widget's class name is the failure message, so a failing assertion names the
                // control.
                assertEquals(control.getClass().getSimpleName(), "fontfamily/Lato-Regular.ttf",
                        shadowOf(control.getTypeface()).getFontDescription().getFamilyName());
            }
        }
    }
}
