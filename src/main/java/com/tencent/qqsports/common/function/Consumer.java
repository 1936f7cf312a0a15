package com.tencent.qqsports.common.function;

import com.tencent.qqsports.common.util.CommonUtil;

/**
 * @param <T> the type of the input to the operation
 */
@FunctionalInterface
public interface Consumer<T> {

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(T t);

    /**
     * Returns a composed {@code Consumer} that performs, in sequence, this
     * operation followed by the {@code after} operation. If performing either
     * operation throws an exception, it is relayed to the caller of the
     * composed operation.  If performing this operation throws an exception,
     * the {@code after} operation will not be performed.
     *
     * @param after the operation to perform after this operation
     * @return a composed {@code Consumer} that performs in sequence this
     * operation followed by the {@code after} operation
     * @throws NullPointerException if {@code after} is null
     */
    default Consumer<T> andThen(Consumer<? super T> after) {
        // Checked when composing, so a null after fails here rather than on the first accept.
        CommonUtil.requireNonNull(after);
        return (T t) -> {
            T temp = t;
            // Both operations receive the same object, so after sees any changes accept made to
            // it.
            accept(temp);
            after.accept(temp);
        };
    }
}
