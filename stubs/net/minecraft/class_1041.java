// Stand-in for Minecraft's net.minecraft.client.util.Window (intermediary class_1041).
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The headless game window: 1920x1080 at GUI scale 3 (640x360 scaled), and the keyboard keys held down. */
public class class_1041 {
    private static final Map<Long, class_1041> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;

    private final long handle;
    private final Set<Integer> keysDown = new HashSet<>();

    public class_1041() {
        synchronized (BY_HANDLE) {
            handle = nextHandle++;
            BY_HANDLE.put(handle, this);
        }
    }

    /** getHandle */
    public long method_4490() { return handle; }

    /**
     * Fixed at 640 (and 360 below); Minecraft's Window computes these from the framebuffer size
     * and GUI scale.
     */
    public int getScaledWidth() { return 640; }

    public int getScaledHeight() { return 360; }

    /** Host: holds a keyboard key down (or lets it go), as polled by InputUtil.isKeyPressed. */
    public void setKeyDown(int code, boolean down) {
        if (down) keysDown.add(code);
        else keysDown.remove(code);
    }

    public boolean isKeyDown(int code) { return keysDown.contains(code); }

    static class_1041 byHandle(long handle) {
        synchronized (BY_HANDLE) {
            return BY_HANDLE.get(handle);
        }
    }
}
