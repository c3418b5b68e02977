/*
 * Stand-in for the guide overlay library (com.binioter.guideview) component: a view the app puts
 * on the guide overlay next to the highlighted view.
 */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /**
     * @return where the view goes against the highlighted view: 1 left, 2 above, 3 right,
     *         4 below, 5 (or other) over it
     */
    int getAnchor();

    /**
     * @return shift to the right, dp
     */
    int getXOffset();

    /**
     * @return shift down, dp
     */
    int getYOffset();

    View getView(LayoutInflater inflater);

    /**
     * @return alignment along the highlighted view: 16 start, 32 end, 48 (or other) centred
     */
    int getFitPosition();
}
