package com.example.portalfx.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

/**
 * Version-agnostic access to the current in-game screen.
 * <p>
 * Supports either {@code Minecraft.screen} or {@code Minecraft.gui.screen()},
 * resolved via reflection once. If neither layout is present, lookups return
 * {@code null} and closing is a no-op.
 */
final class ScreenCompat {
    private ScreenCompat() {}

    private static boolean resolved = false;
    // Old layout: Minecraft.screen + Minecraft.setScreen(Screen)
    private static Field screenField;
    private static Method setScreenOnMc;
    // New layout: Minecraft.gui.screen() + gui.setScreen(Screen)
    private static Field guiField;
    private static Method screenOnGui;
    private static Method setScreenOnGui;

    private static void resolve() {
        if (resolved) return;
        // Set before trying, so a failed lookup is not retried every tick; the fields simply stay
        // null.
        resolved = true;
        Class<?> screenClass = null;
        try {
            // Needed to look up setScreen by parameter type; without it the screen can still be
            // read but close() does nothing.
            screenClass = Class.forName("net.minecraft.client.gui.screens.Screen");
        } catch (ReflectiveOperationException ignored) {
            // Screen class missing — stay null.
        }
        // Old layout
        try {
            screenField = Minecraft.class.getField("screen");
            if (screenClass != null) {
                setScreenOnMc = Minecraft.class.getMethod("setScreen", screenClass);
            }
            // Stop once the old layout is found, so the new-layout fields stay null and close()
            // uses setScreenOnMc.
            return;
        } catch (ReflectiveOperationException ignored) {
            screenField = null;
            setScreenOnMc = null;
        }
        // New layout. Try the public gui field first, then the private one.
        try {
            try {
                guiField = Minecraft.class.getField("gui");
            } catch (NoSuchFieldException e) {
                // getField only sees public fields; fall back to the declared one and open it.
                guiField = Minecraft.class.getDeclaredField("gui");
                guiField.setAccessible(true);
            }
            Class<?> guiClass = guiField.getType();
            screenOnGui = guiClass.getMethod("screen");
            if (screenClass != null) {
                setScreenOnGui = guiClass.getMethod("setScreen", screenClass);
            }
        } catch (ReflectiveOperationException ignored) {
            // With guiField null, current() and close() skip the new layout even if screenOnGui
            // was found.
            guiField = null;
        }
    }

    /** Current open screen, or null if none or nothing resolved. */
    static Object current(Minecraft mc) {
        resolve();
        try {
            // The old layout is checked first, matching resolve().
            if (screenField != null) return screenField.get(mc);
            if (guiField != null && screenOnGui != null) {
                return screenOnGui.invoke(guiField.get(mc));
            }
        } catch (ReflectiveOperationException ignored) {
            // Leave null on failure so the caller just skips the auto-close.
        }
        return null;
    }

    /** Close the in-game screen. */
    static void close(Minecraft mc) {
        resolve();
        try {
            if (setScreenOnMc != null) {
                // The cast passes one null argument instead of a null varargs array.
                setScreenOnMc.invoke(mc, (Object) null);
            } else if (guiField != null && setScreenOnGui != null) {
                setScreenOnGui.invoke(guiField.get(mc), (Object) null);
            }
        } catch (ReflectiveOperationException ignored) {
            // No-op on failure; the screen just won't auto-close.
        }
    }
}
