/*
 * Implements the fragment library's untyped transition hooks with androidx Transition and
 * TransitionSet, casting each Object argument and delegating to the transition API. addTargets and
 * replaceTargets recurse through TransitionSet children and change only leaves that have no id,
 * name or type targets, as hasSimpleTarget tests. The two shared-element methods first rewrite a
 * set's own target list, then push the views down to its leaves through those recursive methods.
 */
package androidx.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts Transition objects to FragmentTransitionImpl's untyped methods, so each Object argument is
 * cast to Transition or TransitionSet.
 */
public class FragmentTransitionAdapter extends androidx.fragment.app.FragmentTransitionImpl {
    /**
     * Null fails the instanceof test, so it is not handled.
     */
    @Override
    public boolean canHandle(Object o) {
        return o instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object o) {
        return o != null ? ((Transition) o).clone() : null;
    }

    @Override
    public Object wrapTransitionInSet(Object o) {
        if (o == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) o);
        return transitionSet;
    }

    @Override
    public void addTargets(Object o, ArrayList<View> arrayList) {
        Transition transition = (Transition) o;
        if (transition == null) {
            return;
        }
        // A set never gets targets itself; each child receives the same view list.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int count = transitionSet.getTransitionCount();
            for (int i = 0; i < count; i++) {
                addTargets(transitionSet.getTransitionAt(i), arrayList);
            }
            return;
        }
        // A leaf is changed only when it has no simple target and no target views yet.
        if (!hasSimpleTarget(transition) && isNullOrEmpty(transition.getTargets())) {
            // A leaf that already has any target view is left unchanged.
            int size = arrayList.size();
            for (int i2 = 0; i2 < size; i2++) {
                transition.addTarget(arrayList.get(i2));
            }
        }
    }

    @Override
    public void setSharedElementTargets(Object o, View view, ArrayList<View> arrayList) {
        // The set's target list is cleared and refilled through the list that getTargets()
        // returns.
        TransitionSet transitionSet = (TransitionSet) o;
        List<View> targets = transitionSet.getTargets();
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            bfsAddViewChildren(targets, arrayList.get(i));
        }
        targets.add(view);
        // This changes the caller's arrayList, so the addTargets call below also gives view to
        // every leaf without targets.
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override
    public void setEpicenter(Object o, View view) {
        // A null view leaves o untouched; otherwise the view's on-screen bounds are read once, at
        // this call, into a new Rect.
        if (view != null) {
            Transition transition = (Transition) o;
            Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new ViewBoundsEpicenterCallback(this, rect));
        }
    }

    @Override
    public Object mergeTransitionsTogether(Object o, Object o2, Object o3) {
        // Always returns a new set, empty if all three are null; children keep argument order and
        // run together under the default ordering.
        TransitionSet transitionSet = new TransitionSet();
        if (o != null) {
            transitionSet.addTransition((Transition) o);
        }
        if (o2 != null) {
            transitionSet.addTransition((Transition) o2);
        }
        if (o3 != null) {
            transitionSet.addTransition((Transition) o3);
        }
        return transitionSet;
    }

    /**
     * True when the transition has target ids, names or types.
     */
    private static boolean hasSimpleTarget(Transition transition) {
        return !(isNullOrEmpty(transition.getTargetIds()) && isNullOrEmpty(transition.getTargetNames()) && isNullOrEmpty(transition.getTargetTypes()));
    }

    @Override
    public void swapSharedElementTargets(Object o, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        TransitionSet transitionSet = (TransitionSet) o;
        // A null set is ignored; otherwise its targets are replaced by arrayList2's views.
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(arrayList2);
            // replaceTargets only recurses into children, so the set's own list, just set to
            // arrayList2, is not touched again.
            replaceTargets(transitionSet, arrayList, arrayList2);
        }
    }

    @Override
    public void scheduleHideFragmentView(Object o, View view, ArrayList<View> arrayList) {
        Transition transition = (Transition) o;
        // o must be a non-null Transition, since it is cast and used without a check.
        HideFragmentViewListener listener = new HideFragmentViewListener(this, view, arrayList);
        transition.addListener(listener);
    }

    @Override
    public Object mergeTransitionsInSequence(Object o, Object o2, Object o3) {
        Transition transition = (Transition) o;
        Transition transition2 = (Transition) o2;
        Transition transition3 = (Transition) o3;
        // o and o2 together are joined in sequence; either alone is used as is. If o3 is set, the
        // result and o3 go into a new set, e.g. null, T2, T3 gives set {T2, T3}. All null gives
        // null.
        if (transition != null && transition2 != null) {
            // o's transition finishes before o2's starts.
            transition = new TransitionSet().addTransition(transition).addTransition(transition2).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        } else if (transition == null) {
            if (transition2 != null) {
                transition = transition2;
            }
        }
        if (transition3 != null) {
            // The outer set runs o3 alongside the earlier result, so T1, T2 and T3 all set gives
            // {sequence {T1, T2}, T3}.
            TransitionSet transitionSet = new TransitionSet();
            if (transition != null) {
                transitionSet.addTransition(transition);
            }
            transitionSet.addTransition(transition3);
            return transitionSet;
        }
        return transition;
    }

    @Override
    public void removeTarget(Object o, View view) {
        if (o != null) {
            ((Transition) o).removeTarget(view);
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object o) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) o);
    }

    /**
     * o must be non-null; the listener carries the three transition and view-list pairs.
     */
    @Override
    public void scheduleRemoveTargets(Object o, Object o2, ArrayList<View> arrayList, Object obj, ArrayList<View> arrayList2, Object obj2, ArrayList<View> arrayList3) {
        ((Transition) o).addListener(new RemoveTargetsListener(this, o2, arrayList, obj, arrayList2, obj2, arrayList3));
    }

    @Override
    public void replaceTargets(Object o, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        Transition transition = (Transition) o;
        // Unlike addTargets there is no null guard, so o and every child must be non-null.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int count = transitionSet.getTransitionCount();
            for (int i = 0; i < count; i++) {
                replaceTargets(transitionSet.getTransitionAt(i), arrayList, arrayList2);
            }
            return;
        }
        if (!hasSimpleTarget(transition)) {
            List<View> targets = transition.getTargets();
            // Matches only leaves whose targets have the same size as arrayList and contain every
            // view in it, in any order.
            if (targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                // A null arrayList2 adds nothing but still removes the matched views. Example:
                // targets [A, B], arrayList [B, A], arrayList2 [C] gives [A, B, C] after the adds,
                // then [C] after the removals.
                int size = arrayList2 == null ? 0 : arrayList2.size();
                for (int i2 = 0; i2 < size; i2++) {
                    transition.addTarget(arrayList2.get(i2));
                }
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    transition.removeTarget(arrayList.get(size2));
                }
            }
        }
    }

    @Override
    public void addTarget(Object o, View view) {
        // Null o is a no-op; view goes on o's own targets, not into set children.
        if (o != null) {
            ((Transition) o).addTarget(view);
        }
    }

    @Override
    public void setEpicenter(Object o, Rect rect) {
        // rect is handed to RectEpicenterCallback as is; no copy is made here.
        if (o != null) {
            ((Transition) o).setEpicenterCallback(new RectEpicenterCallback(this, rect));
        }
    }
}
