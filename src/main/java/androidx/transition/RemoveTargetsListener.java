/*
 * Clears temporary targets from a fragment change's transitions as soon as a transition starts. It
 * keeps up to three transitions, held as plain Objects, each with the view list that was added to
 * it. It changes them only through the owner's replaceTargets, which is called once per non-null
 * transition with null as the new list.
 */
package androidx.transition;

import android.view.View;

import java.util.ArrayList;

/**
 * Listener of FragmentTransitionAdapter.scheduleRemoveTargets: when the transition starts, the
 * enter, exit and shared element transitions drop the views that were added to them as temporary
 * targets.
 */
class RemoveTargetsListener extends TransitionListenerAdapter {
    final FragmentTransitionAdapter owner;
    final Object enterTransition;
    final ArrayList<View> enteringViews;
    final Object exitTransition;
    final ArrayList<View> exitingViews;
    final Object sharedElementTransition;
    final ArrayList<View> sharedElements;

    RemoveTargetsListener(FragmentTransitionAdapter owner, Object enterTransition, ArrayList<View> enteringViews,
                          Object exitTransition, ArrayList<View> exitingViews, Object sharedElementTransition,
                          ArrayList<View> sharedElements) {
        this.owner = owner;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
        this.exitTransition = exitTransition;
        this.exitingViews = exitingViews;
        this.sharedElementTransition = sharedElementTransition;
        this.sharedElements = sharedElements;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // Each transition is checked on its own, so a change with no shared element transition
        // still has its enter and exit targets cleared.
        if (enterTransition != null) {
            owner.replaceTargets(enterTransition, enteringViews, null);
        }
        if (exitTransition != null) {
            owner.replaceTargets(exitTransition, exitingViews, null);
        }
        if (sharedElementTransition != null) {
            owner.replaceTargets(sharedElementTransition, sharedElements, null);
        }
    }
}
