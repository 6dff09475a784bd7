/*
 * Pairs a value with a throwable; the constructor sets both, getters read them, and either may be
 * null.
 */
package oms.mmc.fast.vm.result;

public final class Result2<T> {

    private T value;
    private Throwable throwable;

    public Result2(T value, Throwable throwable) {
        this.value = value;
        this.throwable = throwable;
    }

    public T getValue() {
        return value;
    }

    public Throwable getThrowable() {
        return throwable;
    }

}
