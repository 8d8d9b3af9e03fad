/*
 * Supplies a transition with a fixed rectangle as its epicenter, chosen at construction and
 * returned from onGetEpicenter whenever the transition asks.
 */
package androidx.transition;

import android.graphics.Rect;

/**
 * Epicenter of FragmentTransitionAdapter.setEpicenter(Object, Rect): none for a null or empty rect.
 */
class RectEpicenterCallback extends Transition.EpicenterCallback {
    final FragmentTransitionAdapter owner;
    final Rect rect;

    RectEpicenterCallback(FragmentTransitionAdapter owner, Rect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        // A zero-size rect counts the same as null, so the transition is given no epicenter rather
        // than a point-sized one.
        if (rect == null || rect.isEmpty()) {
            return null;
        }
        return rect;
    }
}
