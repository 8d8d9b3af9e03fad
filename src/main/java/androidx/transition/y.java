package androidx.transition;

import android.graphics.Rect;

/**
 * Epicenter of z.setEpicenter(Object, Rect): none for a null or empty rect.
 */
class y extends Transition.EpicenterCallback {
    final z owner;
    final Rect rect;

    y(z owner, Rect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        if (rect == null || rect.isEmpty()) {
            return null;
        }
        return rect;
    }
}
