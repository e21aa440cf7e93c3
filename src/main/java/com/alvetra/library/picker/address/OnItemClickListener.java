package com.alvetra.library.picker.address;

/**
 * Row click of an AddressPickerRecyclerAdapter list.
 */
public interface OnItemClickListener {

    /**
     * position is the index in the adapter's list, and title is the string at that index.
     */
    void onItemClick(int position, String title);
}
