/*
 * Concrete ViewLoader adding nothing, so ThemeManager has an instance to call ViewLoader's static
 * helpers through.
 */
package com.hi.applock.theme2;

public final class DefaultViewLoader extends ViewLoader {
}
