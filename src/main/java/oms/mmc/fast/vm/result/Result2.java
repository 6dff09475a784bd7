package oms.mmc.fast.vm.result;

public final class Result2<T> {

    private T value;

    public Result2(T value, Throwable throwable) {
        this.value = value;

    }


}
