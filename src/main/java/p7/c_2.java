/*
 * Declares a single method, e(), which returns another instance of this same interface.
 */
package p7;

public interface c_2
{
    c_2 e();
}
