/*
 * Declares no members; AppComponent lists it among the interfaces it implements.
 */
package app.di;

public interface MarkerInterface {}
