/*
 * Stand-in for the wheel picker library's selection listener (com.contrarywind.listener), which no
 * registry here serves: WheelView calls it when the wheel settles on a new item.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
