/*
 * Builds Lazy values that compute once, under a lock, and cache the result.
 */
package app.core;

import java.util.function.Supplier;

public class LazyFactory {
    // A Lazy that calls the supplier once, at the first get(), and returns that value from then on.
    public static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<T>() {
            // Tracks the first call apart from value, so a null result is cached too.
            public boolean done;
            public T value;

            @Override
            public synchronized T get() {
                if (!done) {
                    value = supplier.get();
                    done = true;
                }
                return value;
            }
        };
    }
}
