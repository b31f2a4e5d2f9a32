/*
 * Drag shadow of one pixel, touched at its corner, so the dragged view shows practically no
 * shadow.
 */
package com.apps.weightlosstracker.Others;

import android.graphics.Point;
import android.view.View;

public class MyDragShadowBuilder extends View.DragShadowBuilder{
    @Override
    public void onProvideShadowMetrics (Point size, Point touch) {
        size.set(1, 1);
        touch.set(0, 0);
    }
}
