package androidx.transition;

import android.graphics.Rect;

/**
 * Epicenter of z.setEpicenter(Object, View): the view's bounds on screen.
 */
class v extends Transition.EpicenterCallback {
    final z owner;
    final Rect rect;

    v(z owner, Rect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return rect;
    }
}
