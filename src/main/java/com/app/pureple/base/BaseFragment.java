/*
 * Base fragment that holds the preference helper and a ButterKnife binder, which subclasses
 * assign. Progress calls are passed to the host activity.
 */
package com.app.pureple.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.pureple.utils.helper.SharedPreferenceHelper;

import butterknife.Unbinder;

/**
 * The tabs' base: each binds its views into binder; progress is shown by the host activity.
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder binder;

    protected SharedPreferenceHelper preferenceHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    @Override
    public void onDestroyView() {
        // binder stays null when a subclass never binds views, so it is checked before unbinding.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    public void showAnimatedProgress() {
        // getActivity() is null once the fragment is detached, and instanceof is false for null,
        // so this call then does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showAnimatedProgress();
        }
    }

    public void hideAnimatedProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideAnimatedProgress();
        }
    }
}
