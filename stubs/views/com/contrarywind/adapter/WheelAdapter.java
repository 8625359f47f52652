/*
 * Stand-in for the wheel picker library's adapter interface (com.contrarywind.adapter), which no
 * registry here serves: the items a WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
