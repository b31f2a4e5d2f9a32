// Stand-in for the kankan wheel picker library: listener for changes of a WheelView's current item.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
