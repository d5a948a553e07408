package app.di;

/**
 * Declares no members; it only implements the two interfaces.
 */
public final class ComponentBuilderStub implements b6.d_2, d6.a_2 {
}
