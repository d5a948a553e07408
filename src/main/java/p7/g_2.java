/*
 * Stores a fixed arity that d() returns. toString builds its text from the name of the first
 * generic interface when j is null, and from the superclass's toString otherwise.
 */
package p7;

import w7.k_2;

public abstract class g_2 extends b_2 implements w7.e
{
    public final int m;

    public g_2(int arity, n7.f_2 continuation) {
        super(continuation);
        this.m = arity;
    }

    @Override
    public final int d() {
        return this.m;
    }

    @Override
    public final String toString() {
        String s;
        if (this.j == null) {
            k_2.a.getClass();
            // name of the implemented function interface without its package prefix
            s = this.getClass().getGenericInterfaces()[0].toString();
            if (s.startsWith("kotlin.jvm.functions.")) {
                // Drops the 21-character "kotlin.jvm.functions." prefix, so
                // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
                s = s.substring(21);
            }
            w7.g_2.d(s, "renderLambdaToString(...)");
        }
        else {
            s = super.toString();
        }
        return s;
    }
}
