/*
 * A plain AppCompatButton subclass whose three constructors only forward their arguments to the
 * superclass.
 */
package cdac.com.android_skill.fancybuttons;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FancyButton extends AppCompatButton {

    public FancyButton(Context context) {
        super(context);
    }

    /**
     * This constructor lets the button be declared in XML layouts.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
