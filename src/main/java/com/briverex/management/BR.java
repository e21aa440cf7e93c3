package com.briverex.management;

/**
 * A generated class to help keep track of resource to ID mappings.
 */
public class BR {
  /**
   * Placeholder constant; this class defines no other binding IDs.
   */
  public static final int _all = 0;
  
}
