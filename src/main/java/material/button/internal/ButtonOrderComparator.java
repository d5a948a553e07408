/*
 * Sorts the buttons of a toggle group: first by x with false before true, then unpressed before
 * pressed, and finally by child index in the group, so buttons equal on both flags keep their
 * layout order.
 */
package material.button.internal;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator<MaterialButton> {
  public final MaterialButtonToggleGroup group;

  public ButtonOrderComparator(MaterialButtonToggleGroup group) {
    this.group = group;
  }

  @Override
  public int compare(MaterialButton button1, MaterialButton button2) {
    int compare = Boolean.valueOf(button1.x).compareTo(button2.x);
    if (compare != 0) {
      return compare;
    }
    compare = Boolean.valueOf(button1.isPressed()).compareTo(button2.isPressed());
    if (compare != 0) {
      return compare;
    }
    return Integer.valueOf(group.indexOfChild(button1)).compareTo(group.indexOfChild(button2));
  }
}
