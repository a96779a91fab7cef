/*
 * Shows a two-column image search grid with a search field, and clears the field's focus and hides
 * the keyboard when the user touches outside it. onCreate creates the listener before the adapter
 * that receives it.
 */
package com.app.pureple.ui.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.ui.filter.adapter.SearchAdapter;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;

public class SearchImageActivity extends BaseActivity {

    @BindView(R.id.recycler_view_search)
    public RecyclerView recyclerView;

    @BindView(R.id.et_search)
    public EditText etSearch;

    private SearchAdapter adapter;
    private OnActionListener<String> onActionListener;
    private List<String> images;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_image;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchImageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = new ArrayList<>();
        initListener();
        initAdapter();
    }

    private void initAdapter() {
        // The grid gets five entries that all refer to this same String, so the adapter starts
        // with five cells.
        String url = new String();
        images.add(url);
        images.add(url);
        images.add(url);
        images.add(url);
        images.add(url);

        adapter = new SearchAdapter(this, images, onActionListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        onActionListener = new OnActionListener<String>() {
            @Override
            public void notify(String model, int pos) {
            }
        };

    }

    @OnClick(R.id.tv_done)
    public void onClickDone() {

    }

    /**
     * On each touch-down, if an EditText has focus and the touch falls outside its visible
     * rectangle, focus is dropped and the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    hideKeyboard(getCurrentFocus());
                }
            }
        }
        // The event is always passed on, so the touch still reaches the view under it, including
        // when the keyboard was just hidden.
        return super.dispatchTouchEvent(ev);
    }
}
