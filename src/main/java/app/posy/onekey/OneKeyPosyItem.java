/*
 * Inflates component_posy_one_key for the guideview Component interface, and keeps one
 * ClickCallback that the inflated view calls on click.
 */
package app.posy.onekey;

import android.view.LayoutInflater;
import android.view.View;

import cn.elrefen.taopiapp.R;

import com.binioter.guideview.Component;

/**
 * Row item whose view forwards clicks to an optional ClickCallback. The values returned by
 * getAnchor, getXOffset, getYOffset and getFitPosition are fixed constants.
 */
public class OneKeyPosyItem implements Component {
    private ClickCallback listener;

    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        return -26;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout params of the layout's root are not applied
        // here.
        View view = inflater.inflate(R.layout.component_posy_one_key, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called before or after
                // getView. With no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        return view;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    public interface ClickCallback {
        void onClick();
    }
}
