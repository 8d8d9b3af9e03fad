package com.flyco.tablayout.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentChangeManager {
    private FragmentManager fragmentManager;
    private int containerViewId;
    private int currentTab;
    private ArrayList<Fragment> fragments;

    public FragmentChangeManager(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    /**
     * Adds every fragment into the container, then selects index 0. With an empty list nothing is
     * added, but currentTab still becomes 0.
     */
    private void initFragments() {
        for (Fragment f : fragments) {
            // Each fragment is added and hidden in its own transaction.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerViewId, f);
            ft.hide(f);
            // commit() does not run at once. The transactions run later, in order.
            ft.commit();
        }
        setFragments(0);
    }

    /**
     * Uses one transaction per fragment: show for the selected one and hide for all others. An
     * index out of range hides every fragment.
     */
    public void setFragments(int index) {
        // Every fragment is shown or hidden on each call, even when its state does not change.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment f = fragments.get(i);
            if (i == index) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
            ft.commit();
        }
        currentTab = index;
    }
}
