/*
 * Exposes a single public static array of seven int ids.
 */
package com.example.autoclicker;

public final class OverlaySelectorViewAttrs {
    public static final int[] ids = new int[]{2130903225, 2130903234, 2130903243, 2130903244, 2130903474, 2130903733, 2130903920};
}
