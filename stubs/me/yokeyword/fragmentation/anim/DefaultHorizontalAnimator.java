// Small working replacement of Fragmentation's DefaultHorizontalAnimator: the horizontal slide (not played here).
package me.yokeyword.fragmentation.anim;

/**
 * Empty here; the library's version sets its slide animation resources.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}
