/*
 * Receives the selected positions, ascending and possibly empty, after each click in single or
 * multi mode.
 */
package com.norbetro.loock.view.flowTag;

import java.util.List;

/** Told the positions of the selected tags whenever the selection of a FlowTagLayout changes. */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
