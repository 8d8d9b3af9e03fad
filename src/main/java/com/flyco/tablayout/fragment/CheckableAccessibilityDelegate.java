/*
 * Reports a CheckableImageButton to accessibility services as a checkable control, reading the
 * button's checked state again each time node info or an event is filled in.
 */
package com.flyco.tablayout.fragment;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;

class CheckableAccessibilityDelegate extends AccessibilityDelegateCompat {
    final CheckableImageButton button;

    CheckableAccessibilityDelegate(CheckableImageButton button) {
        this.button = button;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // super runs first so the host's default info is kept and only the checkable fields are
        // laid over it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        info.setChecked(this.button.isChecked());
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setChecked(this.button.isChecked());
    }
}
