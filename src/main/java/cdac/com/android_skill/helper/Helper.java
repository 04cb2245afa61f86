/*
 * Adds press feedback to views. A touch listener on one view scales one or two target views to 1.2
 * times their size on press, and back to 1 on release or cancel, each over 100 ms.
 * zoomButtonViewLikeFB is the case where the touched view is also the only target.
 */
package cdac.com.android_skill.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback: views grow while pressed and shrink back on release. The touch listener returns
 * false, so the pressed view still gets its click.
 */
public class Helper {

    private static final float PRESSED_SCALE = 1.2f;
    private static final long DURATION = 100;

    public static void zoomButtonViewLikeFB(Context context, View view) {
        // Both targets are the same view here, so the second scale call only repeats the first.
        zoomAViewLikeFB(context, view, view, view);
    }

    public static void zoomAViewLikeFB(Context context, View touched, final View first, final View second) {
        touched.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getActionMasked removes the pointer index bits, so the cases compare against
                // plain actions. Moves and other actions fall through and change nothing.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        scale(first, PRESSED_SCALE);
                        scale(second, PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel also restores the size, for example when a scrolling parent takes
                    // over the gesture, so a view is not left enlarged.
                    case MotionEvent.ACTION_CANCEL:
                        scale(first, 1f);
                        scale(second, 1f);
                        break;
                }
                return false;
            }
        });
    }

    private static void scale(View view, float to) {
        // A null target is skipped, so callers may pass null for a second view they do not need.
        if (view != null) {
            view.animate().scaleX(to).scaleY(to).setDuration(DURATION).start();
        }
    }
}
