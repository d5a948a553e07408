/*
 * Holds one b5.c_2 value per corner, with ZERO_CORNER a shared b5.a_2 built from 0.0F.
 */
package material.button.internal;

public final class CornerSet {

  public static final b5.a_2 ZERO_CORNER = new b5.a_2(0.0F);

  public final b5.c_2 topLeft;
  public final b5.c_2 topRight;
  public final b5.c_2 bottomLeft;
  public final b5.c_2 bottomRight;

  /**
   * Parameters come in the order topLeft, bottomRight, topRight, bottomLeft, unlike the fields, so
   * callers must pass them in that order.
   */
  public CornerSet(b5.c_2 topLeft, b5.c_2 bottomRight, b5.c_2 topRight, b5.c_2 bottomLeft) {
    super();
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
  }
}
