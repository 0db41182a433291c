/*
 * Replacement for Fragmentation's FragmentAnimator (me.yokeyword:fragmentation, not served by any registry).
 * The app only hands the default one back, so it carries no animations.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
