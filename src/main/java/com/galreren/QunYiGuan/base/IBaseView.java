/*
 * Callbacks for a tagged request: progress shown and hidden, then an error or the typed response.
 */
package com.galreren.QunYiGuan.base;

public interface IBaseView<T> {
    void showProgress( String requestTag);

    void hideProgress( String requestTag);

    void loadDataError( Throwable e,String requestTag);

    void loadDataSuccess(final T response, String requestTag) ;
}
