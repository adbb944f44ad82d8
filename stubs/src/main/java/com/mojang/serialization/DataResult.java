// Small working replacement of the serialization library: only what the parity code and the stand-in use.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Holds either a value or an error message; unlike the library's DataResult, an error here carries
 * no partial result and no lifecycle.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public boolean isSuccess() { return message == null; }

    public boolean isError() { return message != null; }

    public Optional<String> error() { return message == null ? Optional.empty() : Optional.of(message.get()); }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) { return message == null ? success(function.apply(value)) : error(message); }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> function) { return message == null ? function.apply(value) : error(message); }
}
