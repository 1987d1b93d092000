package com.example.blockbyte.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Shared drawing and theming utilities for BlockByte screens.
 */
@Environment(EnvType.CLIENT)
public final class UIHelper {

    // ── Color Palette (ARGB) ──────────────────────────────────────────
    /** Base chassis background */
    public static final int BG_CHASSIS     = 0xFF0D1117;
    /** Primary panel background */
    public static final int BG_PANEL       = 0xFF121722;
    /** Card / chart background */
    public static final int BG_CARD        = 0xFF161D2A;
    /** Alternate card tint */
    public static final int BG_CARD_ALT    = 0xFF1A2232;
    /** Subtle border / divider */
    public static final int BORDER_SUBTLE  = 0xFF242F42;
    /** Muted border */
    public static final int BORDER_MUTED   = 0xFF2F3D55;
    /** Active / hover border */
    public static final int BORDER_ACTIVE  = 0xFF43587A;
    /** Accent cyan — primary highlight */
    public static final int ACCENT_CYAN    = 0xFF00E5FF;
    /** Accent green — success */
    public static final int ACCENT_GREEN   = 0xFF10B981;
    /** Accent amber — stats / warnings */
    public static final int ACCENT_AMBER   = 0xFFF59E0B;
    /** Accent red — errors */
    public static final int ACCENT_RED     = 0xFFEF4444;
    /** Accent purple */
    public static final int ACCENT_PURPLE  = 0xFFBF55EC;
    /** Accent gold */
    public static final int ACCENT_GOLD    = 0xFFFFD700;
    /** Text primary */
    public static final int TEXT_PRIMARY   = 0xFFFFFFFF;
    /** Text secondary — muted labels */
    public static final int TEXT_MUTED     = 0xFF94A3B8;
    /** Text dim — very dark labels */
    public static final int TEXT_DIM       = 0xFF64748B;
    /** Hover overlay */
    public static final int HOVER_OVERLAY  = 0x14FFFFFF; // faint white tint

    /**
     * Private constructor so the class holds static helpers only and cannot be instantiated.
     */
    private UIHelper() {}

    // ── Layout Primitives ──────────────────────────────────────────────

    /**
     * Draw a 1px-bordered rectangle (card / bento box).
     */
    public static void drawCard(class_332 guiGraphics, int x, int y, int w, int h, int bg, int border) {
        // Fill
        guiGraphics.method_25294(x, y, x + w, y + h, bg);
        // Border
        guiGraphics.method_25294(x, y, x + w, y + 1, border);         // top
        // The border edges are each 1 px and are drawn over the fill, so they lie inside the w×h
        // area and do not grow it.
        guiGraphics.method_25294(x, y + h - 1, x + w, y + h, border); // bottom
        guiGraphics.method_25294(x, y, x + 1, y + h, border);         // left
        guiGraphics.method_25294(x + w - 1, y, x + w, y + h, border); // right
    }

    /**
     * Draw a card with a colored left-edge accent strip.
     */
    public static void drawCardWithAccent(class_332 guiGraphics, int x, int y, int w, int h, int bg, int border, int accentColor) {
        // The accent is drawn after the card so it covers the left border. An accentColor of 0 is
        // taken to mean no accent.
        drawCard(guiGraphics, x, y, w, h, bg, border);
        // Accent bar on the left edge
        if (accentColor != 0) {
            guiGraphics.method_25294(x, y, x + 2, y + h, accentColor);
        }
    }

    /**
     * Draw a hover highlight over a region.
     */
    public static boolean drawHoverHighlight(class_332 guiGraphics, int x, int y, int w, int h, int mouseX, int mouseY) {
        // The hover test includes x and y and excludes x+w and y+h, so two regions that touch
        // never both report a hover.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        if (hovered) {
            guiGraphics.method_25294(x, y, x + w, y + h, HOVER_OVERLAY);
        }
        return hovered;
    }

    /**
     * Draw a whole texture stretched over the given rectangle.
     */
    public static void drawTexture(class_332 guiGraphics, class_2960 texture, int x, int y, int width, int height) {
        // UV goes from 0 to 1 on both axes, so the whole texture is stretched to width×height
        // whatever its real size.
        guiGraphics.method_70845(texture, x, y, x + width, y + height, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    /**
     * Draw text scaled from its top-left corner, without shadow.
     */
    public static void drawScaledText(class_332 guiGraphics, class_327 font, String text, int x, int y, float scale, int color) {
        // The transform is pushed and popped around the draw so the translate and scale do not
        // leak into later draws. Translating before scaling keeps the top-left corner at (x, y).
        guiGraphics.method_51448().pushMatrix();
        guiGraphics.method_51448().translate(x, y);
        guiGraphics.method_51448().scale(scale, scale);
        guiGraphics.method_51433(font, text, 0, 0, color, false);
        guiGraphics.method_51448().popMatrix();
    }

    /**
     * Draw a horizontal progress bar.
     * @param x left edge
     * @param y top edge
     * @param w total width
     * @param h total height
     * @param fraction 0.0 to 1.0
     * @param bgColor track background
     * @param fillColor fill color
     */
    public static void drawProgressBar(class_332 guiGraphics, int x, int y, int w, int h, double fraction, int bgColor, int fillColor) {
        // Track
        guiGraphics.method_25294(x, y, x + w, y + h, bgColor);
        // Border
        guiGraphics.method_25294(x, y, x + w, y + 1, BORDER_SUBTLE);
        // These border edges overlap the track, so the fill below is inset by 1 px on every side.
        guiGraphics.method_25294(x, y + h - 1, x + w, y + h, BORDER_SUBTLE);
        guiGraphics.method_25294(x, y, x + 1, y + h, BORDER_SUBTLE);
        guiGraphics.method_25294(x + w - 1, y, x + w, y + h, BORDER_SUBTLE);

        // Fill
        int fillW = (int) Math.round(Math.max(0, Math.min(1.0, fraction)) * (w - 2));
        // A width of 0 skips the draw entirely instead of emitting an empty rectangle.
        if (fillW > 0) {
            guiGraphics.method_25294(x + 1, y + 1, x + 1 + fillW, y + h - 1, fillColor);
        }
    }

    /**
     * Draw a small status pill (bordered rect with text) and return its width.
     */
    public static int drawStatusPill(class_332 guiGraphics, class_327 font, String text, int x, int y, int bg, int fg) {
        int textW = font.method_1727(text);
        int pillW = textW + 8;
        int pillH = 13;
        // The border keeps the background's RGB but swaps its alpha for 0x44. Because & binds
        // tighter than |, this is (bg & 0x00FFFFFF) | 0x44000000.
        drawCard(guiGraphics, x, y, pillW, pillH, bg, bg & 0x00FFFFFF | 0x44000000);
        guiGraphics.method_51433(font, text, x + 4, y + 2, fg, false);
        // Returns the pill width, the text width plus 4 px of padding on each side, so callers can
        // place the next pill after it.
        return pillW;
    }
}
