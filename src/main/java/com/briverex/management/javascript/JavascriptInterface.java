/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.briverex.management.javascript;

public class JavascriptInterface {
}
