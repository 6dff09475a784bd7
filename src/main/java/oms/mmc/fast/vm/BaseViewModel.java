package oms.mmc.fast.vm;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.g0;
import kotlinx.coroutines.h2;
import kotlinx.coroutines.n1;
import kotlinx.coroutines.t;
import kotlinx.coroutines.v0;

/**
 * fast base ViewModel
 */
public class BaseViewModel extends ViewModel {

    /**
     * Final and per instance, so onCleared always acts on the scope this instance created.
     */
    private final t scope = h2.b(null, 1, null);

    public BaseViewModel() {
        g0.a(v0.b().plus(scope));
        new ExceptionLogger(CoroutineExceptionHandler.Key);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // cancel the job together with the view model
        n1.a.a(scope, null, 1, null);
    }
}
