// Stand-in for the support library's nested-scrolling child type. Its methods are the framework
// View's own nested-scrolling methods, which NestedScrollWebView overrides.
package android.support.v4.view;

public interface NestedScrollingChild
{
}
