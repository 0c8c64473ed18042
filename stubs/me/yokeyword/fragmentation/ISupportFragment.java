// Small working replacement of Fragmentation's ISupportFragment: the type of the fragments that SupportActivity loads.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
