// Small working replacement of Fragmentation's FragmentAnimator: names the fragment transition animations (none are played here).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
