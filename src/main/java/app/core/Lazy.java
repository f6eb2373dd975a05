/*
 * A value source whose get() yields the value when asked.
 */
package app.core;

public interface Lazy<T> {
    T get();
}
