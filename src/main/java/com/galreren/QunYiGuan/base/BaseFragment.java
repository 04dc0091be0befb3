/*
 * Fragment base that runs tagged Flowable requests through RxJavaUtil, passing itself as the
 * IBaseView, and gathers the subscriptions in one CompositeDisposable. onDestroy clears and nulls
 * that container, and onResume builds a new one when it is null.
 */
package com.galreren.QunYiGuan.base;

import androidx.fragment.app.Fragment;

import com.galreren.QunYiGuan.network.RxJavaUtil;
import com.galreren.QunYiGuan.util.ContentUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment implements IBaseView{
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void requestNetWorkData(Flowable objectFlowable , String tag){

        RxJavaUtil.addSubscription(objectFlowable, RxJavaUtil.<Object>createObserver(tag, this),mCompositeDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription still added, so pending requests stop delivering
        // results to a destroyed fragment.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
    }
}
