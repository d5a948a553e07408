/*
 * Provides a shared e whose three methods are all null, plus a static e field that can be
 * reassigned.
 */
package p7;

public abstract class f_2
{
    public final static e a = new e(null, null, null);
    public static e b;
}
