package com.flyco.tablayout.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class a_2 {
    private FragmentManager a;
    private int b;
    private int d;
    private ArrayList<Fragment> c;

    public a_2(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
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
            FragmentTransaction ft = a.beginTransaction();
            ft.add(b, f);
            ft.hide(f);
            ft.commit();
        }
        a(0);
    }

    /**
     * Uses one transaction per fragment: d for the selected one and c for all others. An index out
     * of range gets c for every fragment.
     */
    public void a(int index) {
        for (int i = 0; i < c.size(); i++) {
            FragmentTransaction ft = a.beginTransaction();
            Fragment f = c.get(i);
            if (i == index) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
            ft.commit();
        }
        d = index;
    }
}
