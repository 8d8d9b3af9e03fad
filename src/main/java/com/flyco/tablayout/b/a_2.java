package com.flyco.tablayout.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.k;
import androidx.fragment.app.y;

import java.util.ArrayList;

public class a_2 {
    private k a;
    private int b;
    private int d;
    private ArrayList<Fragment> c;

    public a_2(k fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.a = fragmentManager;
        this.b = containerId;
        this.c = fragments;
        a();
    }

    /**
     * Adds every fragment into container b, then selects index 0. With an empty list nothing is
     * added, but d still becomes 0.
     */
    private void a() {
        for (Fragment f : c) {
            y ft = a.a();
            ft.a(b, f);
            ft.c(f);
            ft.a();
        }
        a(0);
    }

    /**
     * Uses one transaction per fragment: d for the selected one and c for all others. An index out
     * of range gets c for every fragment.
     */
    public void a(int index) {
        for (int i = 0; i < c.size(); i++) {
            y ft = a.a();
            Fragment f = c.get(i);
            if (i == index) {
                ft.d(f);
            } else {
                ft.c(f);
            }
            ft.a();
        }
        d = index;
    }
}
