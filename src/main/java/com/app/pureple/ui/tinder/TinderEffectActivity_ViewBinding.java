/*
 * Connects TinderEffectActivity to its layout with ButterKnife: it finds the card stack view and
 * wires the back, save and info views to their handler methods. The one-argument constructor
 * searches the activity's decor view. unbind detaches the listeners and clears every reference,
 * and it may run only once.
 */
package com.app.pureple.ui.tinder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;
import com.yuyakaido.android.cardstackview.CardStackView;

public class TinderEffectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which lets a second unbind be detected.
     */
    private TinderEffectActivity target;

    private View ivLeftView;
    private View tvSaveView;
    private View ivInfoView;

    public TinderEffectActivity_ViewBinding(TinderEffectActivity target) {

        // Uses the window's decor view as the root for finding the bound views.
        this(target, target.getWindow().getDecorView());
    }

    public TinderEffectActivity_ViewBinding(final TinderEffectActivity target, View source) {
        this.target = target;

        // A required lookup, so a layout without this view fails at bind time rather than later.
        target.cardStackView = Utils.findRequiredViewAsType(source, R.id.card_stack_view, "field 'cardStackView'", CardStackView.class);
        View view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
        ivLeftView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on save does not
        // call onClickSave twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeft();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
        tvSaveView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_info, "method 'onClickInfo'");
        ivInfoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInfo();
            }
        });
    }

    @Override
    public void unbind() {
        TinderEffectActivity target = this.target;
        // A second call fails because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardStackView = null;

        // Listeners are removed so the views no longer hold the activity after unbind.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        ivInfoView.setOnClickListener(null);
        ivInfoView = null;
    }
}
