/*
 * Gives a transition the Rect passed in at construction as its epicenter; the same object is
 * returned on every call, so later edits to it show up in the transition.
 */
package androidx.transition;

import android.graphics.Rect;

/**
 * Epicenter of FragmentTransitionAdapter.setEpicenter(Object, View): the view's bounds on screen.
 */
class ViewBoundsEpicenterCallback extends Transition.EpicenterCallback {
    final FragmentTransitionAdapter owner;
    final Rect rect;

    ViewBoundsEpicenterCallback(FragmentTransitionAdapter owner, Rect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return rect;
    }
}
