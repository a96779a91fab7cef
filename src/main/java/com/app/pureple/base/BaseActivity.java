/*
 * Base activity for every screen. onCreate fetches the shared preference helper, sets the layout
 * and then binds views, in that order. The single progress dialog is made on first use and reused
 * afterwards. onDestroy dismisses it and unbinds the views before the framework teardown.
 */
package com.app.pureple.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.pureple.R;
import com.app.pureple.utils.helper.SharedPreferenceHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen's base: sets the content view from getContentId(), binds its views, and shows a
 * progress spinner while work runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferenceHelper preferenceHelper;

    private Unbinder unbinder;
    private Dialog progressDialog;

    protected abstract int getContentId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = SharedPreferenceHelper.getInstance();
        // The layout must be in place before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(getContentId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a spinner that is still showing so the dialog does not outlive the activity's
        // window.
        hideAnimatedProgress();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showAnimatedProgress() {
        // Built once and kept; later calls only show it again, and setCancelable(false) stops Back
        // from closing it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.Theme_Dialog);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCancelable(false);
        }
        // While the activity is finishing, the dialog is built but not shown.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideAnimatedProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only an alias; it behaves exactly as hideAnimatedProgress.
     */
    public void hideProgressDialog() {
        hideAnimatedProgress();
    }

    /**
     * Hides the soft keyboard; with no view given it uses the window's own.
     */
    public void hideKeyboard(View view) {
        View target = view != null ? view : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
