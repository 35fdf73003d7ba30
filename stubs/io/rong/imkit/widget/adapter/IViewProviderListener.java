// Stand-in for RongCloud IMKit's IViewProviderListener: how a row tells its list of a click.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
