/*
 * Each static method tries the richest interface first: the typed variant that takes an input
 * type, then, for type 0 only, the platform methods on API 21 and later or the untyped interface
 * below 21. A parent lacking the platform methods throws AbstractMethodError, which is caught and
 * treated as declining or ignoring the call. Non-zero types reach only typed parents, and flings
 * never consult the typed interface.
 */
package common;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Forwards nested scrolling calls to a parent, through its own scrolling interfaces where it has them,
 * otherwise through the platform ViewParent methods.
 */
public final class ParentScrollDispatcher {

	/**
	 * Returns whether the parent accepts the nested scroll, and false when no path applies, for
	 * example a type 1 call to a parent with only the untyped interface.
	 */
	public static boolean startNestedScroll(ViewParent parent, View child, View target, int axes, int type) {
		if (parent instanceof TypedScrollingParent) {
			return ((TypedScrollingParent) parent).onStartNestedScroll(child, target, axes, type);
		}
		if (type == 0) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					return parent.onStartNestedScroll(child, target, axes);
				} catch (AbstractMethodError e) {
					return false;
				}
			} else if (parent instanceof ScrollingParent) {
				return ((ScrollingParent) parent).onStartNestedScroll(child, target, axes);
			}
		}
		return false;
	}

	public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes, int type) {
		if (parent instanceof TypedScrollingParent) {
			((TypedScrollingParent) parent).onNestedScrollAccepted(child, target, axes, type);
		} else if (type == 0) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					parent.onNestedScrollAccepted(child, target, axes);
				} catch (AbstractMethodError e) {
				}
			} else if (parent instanceof ScrollingParent) {
				((ScrollingParent) parent).onNestedScrollAccepted(child, target, axes);
			}
		}
	}

	public static void stopNestedScroll(ViewParent parent, View child, int type) {
		if (parent instanceof TypedScrollingParent) {
			((TypedScrollingParent) parent).onStopNestedScroll(child, type);
		} else if (type == 0) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					parent.onStopNestedScroll(child);
				} catch (AbstractMethodError e) {
				}
			} else if (parent instanceof ScrollingParent) {
				((ScrollingParent) parent).onStopNestedScroll(child);
			}
		}
	}

	/**
	 * A consuming parent receives the consumed array and reports its own usage there. Every other
	 * parent has the unconsumed distances added to consumed first, as if it had taken all of them.
	 */
	public static void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
											int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
		if (parent instanceof ConsumingScrollingParent) {
			((ConsumingScrollingParent) parent).onNestedScroll(target, dxConsumed, dyConsumed,
					dxUnconsumed, dyUnconsumed, type, consumed);
			return;
		}

		// Example: dxUnconsumed 5 with consumed[0] at 0 leaves consumed[0] at 5, even when the
		// parent then ignores the call.
		consumed[0] += dxUnconsumed;
		consumed[1] += dyUnconsumed;
		if (parent instanceof TypedScrollingParent) {
			((TypedScrollingParent) parent).onNestedScroll(target, dxConsumed, dyConsumed,
					dxUnconsumed, dyUnconsumed, type);
		} else if (type == 0) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
				} catch (AbstractMethodError e) {
				}
			} else if (parent instanceof ScrollingParent) {
				((ScrollingParent) parent).onNestedScroll(target,
						dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
			}
		}
	}

	/**
	 * The parent writes what it takes of dx and dy into consumed; for a non-typed parent and a
	 * type other than 0 the array is left untouched.
	 */
	public static void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
		if (parent instanceof TypedScrollingParent) {
			((TypedScrollingParent) parent).onNestedPreScroll(target, dx, dy, consumed, type);
		} else if (type == 0) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					parent.onNestedPreScroll(target, dx, dy, consumed);
				} catch (AbstractMethodError e) {
				}
			} else if (parent instanceof ScrollingParent) {
				((ScrollingParent) parent).onNestedPreScroll(target, dx, dy, consumed);
			}
		}
	}

	/**
	 * Ignores the input type; returns the parent's answer, or false when it cannot be asked.
	 */
	public static boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				return parent.onNestedFling(target, velocityX, velocityY, consumed);
			} catch (AbstractMethodError e) {
				return false;
			}
		} else if (parent instanceof ScrollingParent) {
			return ((ScrollingParent) parent).onNestedFling(target, velocityX, velocityY, consumed);
		} else {
			return false;
		}
	}

	/**
	 * A true result means the parent takes the fling before the child; false when the parent
	 * cannot be asked.
	 */
	public static boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				return parent.onNestedPreFling(target, velocityX, velocityY);
			} catch (AbstractMethodError e) {
				return false;
			}
		} else if (parent instanceof ScrollingParent) {
			return ((ScrollingParent) parent).onNestedPreFling(target, velocityX, velocityY);
		} else {
			return false;
		}
	}
}
