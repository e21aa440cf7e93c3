package com.briverex.management.widget.banner.holder;

/**
 * Makes a new page holder for each banner page.
 */
public interface CBViewHolderCreator<VH extends Holder> {

    /**
     * This is called for every page instantiated, so it must return a new holder each time.
     */
    VH createHolder();
}
