/*
 * Adds no behaviour to AppCompatTextView: its three constructors pass every argument straight
 * through.
 */
package cdac.com.android_skill.customfonts;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextViewFontAwesome extends AppCompatTextView {

    public MyTextViewFontAwesome(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one that layout inflation uses.
     */
    public MyTextViewFontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextViewFontAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
