/*
 * Stand-in for the guide overlay library (obfuscated name of its component): a view the app puts
 * on the guide overlay next to the highlighted view.
 */
package i.a.a;

import android.view.LayoutInflater;
import android.view.View;

public interface b {
    /**
     * @return where the view goes against the highlighted view: 1 left, 2 above, 3 right,
     *         4 below, 5 (or other) over it
     */
    int a();

    /**
     * @return shift to the right, dp
     */
    int b();

    /**
     * @return shift down, dp
     */
    int c();

    View d(LayoutInflater inflater);

    /**
     * @return alignment along the highlighted view: 16 start, 32 end, 48 (or other) centred
     */
    int e();
}
