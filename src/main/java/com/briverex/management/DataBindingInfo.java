package com.briverex.management;

/**
 * This is generated code. Do not modify. Instead, rebuild the module to update the source.
 */
public class DataBindingInfo {}
