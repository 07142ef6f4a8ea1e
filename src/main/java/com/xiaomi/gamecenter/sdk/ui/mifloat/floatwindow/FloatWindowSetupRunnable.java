/*
 * Shows the setup view over the float container, with a full-screen mask behind it. It inflates
 * the setup layout once, caches it on the manager and detaches it from any earlier parent. It adds
 * a touch-handling mask and then the setup view to the container. The check box, close button and
 * apply button are wired to listeners built from this runnable and the mask. Finally it starts the
 * frame animation in the setup view's image and removes pending handler messages 1000 and 1012.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.core.decoder.impl.StringDecoder;
import app.strings.core.decoder.impl.StringDecoder2;

public class FloatWindowSetupRunnable implements Runnable {

    public final MiFloatManager manager;

    public FloatWindowSetupRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, FloatWindowSetupRunnable.this, changeQuickRedirect, false, 1243,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        // Only the first run inflates the view. Later runs reuse the cached one, so it goes
        // through ViewUtils.removeFromParent before being added again, because ViewGroup.addView
        // rejects a child that still has a parent.
        if (MiFloatManager.getSetupView(manager) == null) {
            MiFloatManager.setSetupView(manager,
                    LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(
                            ResourceUtils.getLayoutId(MiFloatManager.getContext(manager),
                                    StringDecoder2.decode(new byte[]{}, 245)
                            ), null
                    )
            );
        }

        ViewUtils.removeFromParent(MiFloatManager.getSetupView(manager));
        // The mask fills the container in both directions and gets a color resource background and
        // a MaskTouchListener, so touches around the setup view reach that listener.
        View mask = new View(MiFloatManager.getContext(manager));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mask.setLayoutParams(lp);
        int maskId = ResourceUtils.getColorId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 35));
        mask.setBackgroundResource(maskId);
        mask.setOnTouchListener(new MaskTouchListener(this));
        // The mask is added before the setup view, which puts it beneath the setup view in drawing
        // order.
        MiFloatManager.getContainerView(manager).addView(mask);
        MiFloatManager.getContainerView(manager).addView(MiFloatManager.getSetupView(manager));

        int checkBoxId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 208));
        final CheckBox checkBox = (CheckBox) MiFloatManager.getSetupView(manager).findViewById(checkBoxId);
        // The cached view keeps its old check state, so the box is reset to unchecked every time
        // setup is shown.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        int closeButtonId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 13));
        // The close listener is built with the mask as well as this runnable; the apply listener
        // below is also given the check box.
        MiFloatManager.getSetupView(manager).findViewById(closeButtonId).setOnClickListener(
                new CloseClickListener(this, mask)
        );

        int applyButtonId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 129));
        MiFloatManager.getSetupView(manager).findViewById(applyButtonId).setOnClickListener(
                new ApplyChoiceClickListener(this, mask, checkBox)
        );

        int animViewId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 67));
        ImageView imageView = (ImageView) MiFloatManager.getSetupView(manager).findViewById(animViewId);
        int animId = ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 216));
        imageView.setImageResource(animId);
        // The cast requires the drawable resource to be an AnimationDrawable, or it throws
        // ClassCastException; start() then begins playing its frames.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();

        // Both message codes are cleared from the manager's handler each time the setup view is
        // shown.
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
