/*
 * Square image cell for grids: every constructor defers to the AppCompat image view, and only
 * measuring is changed.
 */
package it.telvitec.mclibmodule.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view of a grid cell: its height always equals its width.
 */
public class GridViewItem extends AppCompatImageView {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec measures the height under the width's
        // constraint, so a cell given exactly 120px of width also gets exactly 120px of height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
