/*
 * Draws a drawable line under each RecyclerView item, indented by leftInset and optionally
 * skipping adapter position 0, after reserving the line's height below every item.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc:分割线
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

	public Drawable divider;
	public int leftInset;
	public boolean skipFirst;

	public ItemDivider(Context context, int resId) {
		divider = context.getResources().getDrawable(resId);
	}

	/**
	 * RecyclerView calls the newer overload, whose default implementation delegates here. Space is
	 * reserved under position 0 too, even when skipFirst leaves it undrawn.
	 */
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		// Reserves space below each item equal to the drawable's intrinsic height.
		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Only the item at adapter position 0 goes without a divider, wherever it is scrolled.
			if (skipFirst && parent.getChildAdapterPosition(parent.getChildAt(i)) == 0) {
				continue;
			}
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The line sits just past the child's bottom margin: a bottom of 200, a margin of 8
			// and a 2px drawable give bounds from 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left + leftInset, top, right, bottom);
			divider.draw(c);
		}
	}
}
