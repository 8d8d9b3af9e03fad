package androidx.transition;

import android.view.View;

import java.util.ArrayList;

/**
 * Listener of FragmentTransitionAdapter.scheduleHideFragmentView: when the transition ends, the
 * fragment's view is gone and the exiting views are visible again.
 */
class HideFragmentViewListener extends TransitionListenerAdapter {
    final FragmentTransitionAdapter owner;
    final View fragmentView;
    final ArrayList<View> exitingViews;

    HideFragmentViewListener(FragmentTransitionAdapter owner, View fragmentView, ArrayList<View> exitingViews) {
        this.owner = owner;
        this.fragmentView = fragmentView;
        this.exitingViews = exitingViews;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing itself first stops a reused transition from hiding the view again when it ends
        // a second time.
        transition.removeListener(this);
        fragmentView.setVisibility(View.GONE);
        // exitingViews must be non-null. If it is empty, only fragmentView is hidden.
        for (View view : exitingViews) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
