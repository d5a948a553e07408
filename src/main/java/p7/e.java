/*
 * Holds three reflection Method references fixed at construction; any of them may be null.
 */
package p7;

import java.lang.reflect.Method;

public final class e
{
    public final Method a;
    public final Method b;
    public final Method c;

    public e(Method method, Method method2, Method method3) {
        this.a = method;
        this.b = method2;
        this.c = method3;
    }
}
