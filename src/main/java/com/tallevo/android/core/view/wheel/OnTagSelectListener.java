package com.tallevo.android.core.view.wheel;

import java.util.List;

/**
 * Told when the selected tags of a FlowTagLayout change.
 */
public interface OnTagSelectListener {

    /**
     * @param parent       the layout
     * @param selectedList adapter positions of the selected tags, in ascending order
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
