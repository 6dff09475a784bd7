/*
 * Adapter base for request callbacks: it supplies no-op onError and onStart and leaves the
 * remaining callback methods to each subclass.
 */
package oms.mmc.mll.pay;

import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.request.base.Request;

/**
 * 描述：请求结果回调抽象类，为不需要处理的回调提供空实现
 */
public abstract class ResultCallback<T> implements com.lzy.okgo.callback.Callback<ResultModel<T>> {

    @Override
    public void onError(com.lzy.okgo.model.Response<ResultModel<T>> response) {
        // 默认空实现，子类可重写
    }

    @Override
    public void onStart(Request<ResultModel<T>, ? extends Request> request) {
        // 默认空实现，子类可重写
    }
}
