/*
 * Declares an empty class with no fields or methods.
 */
package amaq.tinymed.view.fragment;

public class TestFragment {
}
