/*
 * Handles taps on links in a TextView. On finger lift it maps the touch point to a character
 * offset and finds the clickable span there. A URL span has its URL sent to
 * WebViewUtils.openWebViewActivity, and any other clickable span runs its own onClick. Every other
 * event, and every tap that hits no span, falls back to LinkMovementMethod.
 */
package app.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.web.WebViewUtils;

/**
 * Link movement method that opens URL links in the app's own web page instead of handing them to
 * the system (which crashes when no browser is installed).
 * 链接在应用内网页打开。
 */
public class SafeLinkMovementMethod extends LinkMovementMethod {

    private final Context context;

    public SafeLinkMovementMethod(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Touch coordinates are moved into layout space by removing padding and adding scroll; for
        // example x 120 with left padding 20 and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // When several spans overlap at the offset, only the first is used.
        if (spans[0] instanceof URLSpan) {
            WebViewUtils.openWebViewActivity(context, ((URLSpan) spans[0]).getURL());
        } else {
            spans[0].onClick(widget);
        }
        // Returning true without calling super means the base class never acts on this lift.
        return true;
    }
}
