/*
 * Lets a wheel show labels of type K while getData exposes the source values of type T behind
 * them.
 */
package com.norronex.commonview.timepick;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public interface DataWheelAdapter<T, K> extends WheelAdapter<K> {

  List<T> getData();

}
