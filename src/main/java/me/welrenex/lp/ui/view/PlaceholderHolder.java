/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.welrenex.lp.ui.view;

class PlaceholderHolder {
}
