// Stand-in for Forge 47.
package net.minecraftforge.common.util;

/** A value made on first use; empty once invalidated. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return new LazyOptional<>(supplier); }

    public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T get() {
        if (supplier == null) return null;
        if (value == null) value = supplier.get();
        return value;
    }

    /**
     * Applies the function at once, where Forge defers it until the result is read.
     */
    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        T held = get();
        if (held == null) return empty();
        U mapped = mapper.apply(held);
        return of(() -> mapped);
    }

    public T orElse(T other) {
        T held = get();
        return held != null ? held : other;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T held = get();
        if (held != null) consumer.accept(held);
    }

    /**
     * Runs no invalidation listeners, unlike Forge.
     */
    public void invalidate() {
        supplier = null;
        value = null;
    }
}
