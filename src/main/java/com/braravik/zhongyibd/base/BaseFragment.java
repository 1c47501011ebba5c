package com.braravik.zhongyibd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * initView must assign mView; initData runs right after it in the same creation pass.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mView;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first because it must set mView. initData and findViewById both read mView
        // and would hit a null without it.
        initView();
        initData();
        // A pager may ask again for a view the subclass kept; it must leave its old parent first.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    /**
     * Valid only after initView has assigned mView.
     */
    protected View findViewById(int id) {
        return mView.findViewById(id);
    }

    protected void showLoading() {
        // These helpers do nothing when the fragment is detached or its host is not a
        // BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    protected void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    protected void dealTokenInvalidate() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dealTokenInvalidate();
        }
    }
}
