package tv.torridex.callback;

import tv.torridex.internal.HttpOperationException;

/**
 * 异步请求完成处理
 */
public interface LycamplusCompletedCallback<T> {

    /**
     * completed with success
     * @param t
     */
    public void onSuccess(T t);

    /**
     * completed with error
     * @param e
     */
    public void onFailure(HttpOperationException e);
}
