package com.flyco.tablayout.fragment;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class a_2 extends a.g.h.a_2 {
    final CheckableImageButton d;

    a_2(CheckableImageButton button) {
        this.d = button;
    }

    @Override
    public void a(View host, a.g.h.a.d info) {
        super.a(host, info);
        info.c(true);
        info.d(this.d.isChecked());
    }

    @Override
    public void b(View host, AccessibilityEvent event) {
        super.b(host, event);
        event.setChecked(this.d.isChecked());
    }
}
