/*
 * Runs an in-game painting screen for the map item held in slot 0 of the menu. The screen shows
 * the map's 128x128 colour bytes as a texture stretched to 256x256 screen pixels. It edits those
 * bytes with a pen, line, circle, square or bitmap-text tool. Every render calls checkMapIdChange,
 * which keeps cachedMapId, cachedMapData, canvasImage and canvasTexture pointing at the current
 * map. Each edit writes the same byte to the map data and the canvas image and sends one
 * ServerboundMapDrawPacket per changed pixel. Each edit also pushes one undo entry that writes the
 * old bytes back the same way. Editing is allowed only while the map data's f_77892_ flag is true.
 */
package com.Talvevik.Map_Painter.client.screen;

import com.Talvevik.Map_Painter.menu.MapDrawingMenu;
import com.Talvevik.Map_Painter.network.ModNetworking;
import com.Talvevik.Map_Painter.network.ServerboundMapDrawPacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import org.lwjgl.glfw.GLFW;

public class MapDrawingScreen extends AbstractContainerScreen<MapDrawingMenu> {

    /**
     * Side length of the map grid; f_77891_ holds MAP_SIZE * MAP_SIZE = 16384 bytes, indexed x + y
     * * MAP_SIZE.
     */
    private static final int MAP_SIZE = 128;
    /**
     * Screen pixels per map pixel along each axis; screen offsets from mapRenderX/Y are divided by
     * this to get map coordinates.
     */
    private static final int RENDER_SCALE = 2;
    /**
     * Equals MAP_SIZE * RENDER_SCALE, so the 128-texel canvas fills a 256x256 screen square.
     */
    private static final int RENDER_SIZE = 256;

    /**
     * Starts as a placeholder that is never registered. checkMapIdChange replaces it with one
     * location per map id.
     */
    private ResourceLocation canvasTextureLocation;
    /**
     * Newest action on top. Each entry restores every pixel one pen stamp, shape or text placement
     * changed. It is emptied when the map id changes and when the screen closes.
     */
    private final Deque<Runnable> undoStack = new ArrayDeque<>();

    /**
     * Registered under canvasTextureLocation and drawn each frame. It is null while no map with an
     * id is present.
     */
    private DynamicTexture canvasTexture;
    /**
     * CPU-side copy of the map colours. Every edit writes here, then calls canvasTexture.m_117985_
     * once per batch.
     */
    private NativeImage canvasImage;

    /**
     * Screen coordinates of the canvas's top-left corner, set in m_7856_ from the panel origin.
     */
    private int mapRenderX;
    private int mapRenderY;
    /**
     * Null until the map data can be fetched. Every drawing path and every lock check tests it
     * first.
     */
    private MapItemSavedData cachedMapData;
    /**
     * Id of the map whose texture is loaded. When it differs from the slot's id, the texture and
     * undo history are rebuilt.
     */
    private Integer cachedMapId;

    // Map colour bytes selectable with the number keys 1-9
    private static final byte[] PALETTE = {
            34,
            18,
            118,
             6,
            30,
            22,
            25,
            13,
            11
    };
    /**
     * Key 1 selects index 0 and key 9 selects index 8.
     */
    private int selectedColorIndex = 0;
    /**
     * The byte every drawing tool writes. The number keys and setSelectedColor can change it.
     */
    private byte selectedColor = PALETTE[selectedColorIndex];

    // Built-in 5x7 ASCII font, one column byte per glyph column (bit 0 = top row).
    private static final byte[][] ASCII_FONT = {
        {0x00,0x00,0x00,0x00,0x00}, // ' '
        {0x00,0x00,0x5F,0x00,0x00}, // '!'
        {0x00,0x07,0x00,0x07,0x00}, // '"'
        {0x14,0x7F,0x14,0x7F,0x14}, // '#'
        {0x24,0x2A,0x7F,0x2A,0x12}, // '$'
        {0x23,0x13,0x08,0x64,0x62}, // '%'
        {0x36,0x49,0x55,0x22,0x50}, // '&'
        {0x00,0x05,0x03,0x00,0x00}, // '''
        {0x00,0x1C,0x22,0x41,0x00}, // '('
        {0x00,0x41,0x22,0x1C,0x00}, // ')'
        {0x08,0x2A,0x1C,0x2A,0x08}, // '*'
        {0x08,0x08,0x3E,0x08,0x08}, // '+'
        {0x00,0x50,0x30,0x00,0x00}, // ','
        {0x08,0x08,0x08,0x08,0x08}, // '-'
        {0x00,0x60,0x60,0x00,0x00}, // '.'
        {0x20,0x10,0x08,0x04,0x02}, // '/'
        {0x3E,0x51,0x49,0x45,0x3E}, // '0'
        {0x00,0x42,0x7F,0x40,0x00}, // '1'
        {0x42,0x61,0x51,0x49,0x46}, // '2'
        {0x21,0x41,0x45,0x4B,0x31}, // '3'
        {0x18,0x14,0x12,0x7F,0x10}, // '4'
        {0x27,0x45,0x45,0x45,0x39}, // '5'
        {0x3C,0x4A,0x49,0x49,0x30}, // '6'
        {0x01,0x71,0x09,0x05,0x03}, // '7'
        {0x36,0x49,0x49,0x49,0x36}, // '8'
        {0x06,0x49,0x49,0x29,0x1E}, // '9'
        {0x00,0x36,0x36,0x00,0x00}, // ':'
        {0x00,0x56,0x36,0x00,0x00}, // ';'
        {0x00,0x08,0x14,0x22,0x41}, // '<'
        {0x14,0x14,0x14,0x14,0x14}, // '='
        {0x41,0x22,0x14,0x08,0x00}, // '>'
        {0x02,0x01,0x51,0x09,0x06}, // '?'
        {0x32,0x49,0x79,0x41,0x3E}, // '@'
        {0x7E,0x11,0x11,0x11,0x7E}, // 'A'
        {0x7F,0x49,0x49,0x49,0x36}, // 'B'
        {0x3E,0x41,0x41,0x41,0x22}, // 'C'
        {0x7F,0x41,0x41,0x22,0x1C}, // 'D'
        {0x7F,0x49,0x49,0x49,0x41}, // 'E'
        {0x7F,0x09,0x09,0x09,0x01}, // 'F'
        {0x3E,0x41,0x41,0x51,0x32}, // 'G'
        {0x7F,0x08,0x08,0x08,0x7F}, // 'H'
        {0x00,0x41,0x7F,0x41,0x00}, // 'I'
        {0x20,0x40,0x41,0x3F,0x01}, // 'J'
        {0x7F,0x08,0x14,0x22,0x41}, // 'K'
        {0x7F,0x40,0x40,0x40,0x40}, // 'L'
        {0x7F,0x02,0x04,0x02,0x7F}, // 'M'
        {0x7F,0x04,0x08,0x10,0x7F}, // 'N'
        {0x3E,0x41,0x41,0x41,0x3E}, // 'O'
        {0x7F,0x09,0x09,0x09,0x06}, // 'P'
        {0x3E,0x41,0x51,0x21,0x5E}, // 'Q'
        {0x7F,0x09,0x19,0x29,0x46}, // 'R'
        {0x46,0x49,0x49,0x49,0x31}, // 'S'
        {0x01,0x01,0x7F,0x01,0x01}, // 'T'
        {0x3F,0x40,0x40,0x40,0x3F}, // 'U'
        {0x1F,0x20,0x40,0x20,0x1F}, // 'V'
        {0x3F,0x40,0x38,0x40,0x3F}, // 'W'
        {0x63,0x14,0x08,0x14,0x63}, // 'X'
        {0x03,0x04,0x78,0x04,0x03}, // 'Y'
        {0x61,0x51,0x49,0x45,0x43}, // 'Z'
        {0x00,0x00,0x7F,0x41,0x41}, // '['
        {0x02,0x04,0x08,0x10,0x20}, // '\'
        {0x41,0x41,0x7F,0x00,0x00}, // ']'
        {0x04,0x02,0x01,0x02,0x04}, // '^'
        {0x40,0x40,0x40,0x40,0x40}, // '_'
        {0x00,0x01,0x02,0x04,0x00}, // '`'
        {0x20,0x54,0x54,0x54,0x78}, // 'a'
        {0x7F,0x48,0x44,0x44,0x38}, // 'b'
        {0x38,0x44,0x44,0x44,0x20}, // 'c'
        {0x38,0x44,0x44,0x48,0x7F}, // 'd'
        {0x38,0x54,0x54,0x54,0x18}, // 'e'
        {0x08,0x7E,0x09,0x01,0x02}, // 'f'
        {0x0C,0x52,0x52,0x52,0x3E}, // 'g'
        {0x7F,0x08,0x04,0x04,0x78}, // 'h'
        {0x00,0x44,0x7D,0x40,0x00}, // 'i'
        {0x20,0x40,0x44,0x3D,0x00}, // 'j'
        {0x7F,0x10,0x28,0x44,0x00}, // 'k'
        {0x00,0x41,0x7F,0x40,0x00}, // 'l'
        {0x7C,0x04,0x18,0x04,0x78}, // 'm'
        {0x7C,0x08,0x04,0x04,0x78}, // 'n'
        {0x38,0x44,0x44,0x44,0x38}, // 'o'
        {0x7C,0x14,0x14,0x14,0x08}, // 'p'
        {0x08,0x14,0x14,0x18,0x7C}, // 'q'
        {0x7C,0x08,0x04,0x04,0x08}, // 'r'
        {0x48,0x54,0x54,0x54,0x20}, // 's'
        {0x04,0x3F,0x44,0x40,0x20}, // 't'
        {0x3C,0x40,0x40,0x20,0x7C}, // 'u'
        {0x1C,0x20,0x40,0x20,0x1C}, // 'v'
        {0x3C,0x40,0x30,0x40,0x3C}, // 'w'
        {0x44,0x28,0x10,0x28,0x44}, // 'x'
        {0x0C,0x50,0x50,0x50,0x3C}, // 'y'
        {0x44,0x64,0x54,0x4C,0x44}, // 'z'
        {0x00,0x08,0x36,0x41,0x00}, // '{'
        {0x00,0x00,0x7F,0x00,0x00}, // '|'
        {0x00,0x41,0x36,0x08,0x00}, // '}'
        {0x08,0x04,0x08,0x10,0x08}  // '~'
    };

    /**
     * Holds up to 16 characters. Its text is stamped onto the map by a canvas click in text mode.
     */
    private EditBox textInput;
    private Button modeButton;
    /**
     * When true, canvas clicks place text instead of using activeTool, and the shape buttons are
     * switched off.
     */
    private boolean textMode = false;

    private enum Tool { PEN, LINE, CIRCLE, SQUARE }
    /**
     * LINE, CIRCLE and SQUARE use a press-drag-release on the canvas. PEN paints on every press
     * and drag event.
     */
    private Tool activeTool = Tool.PEN;
    
    /**
     * Holds one pixel's coordinates and the byte it held before an edit; undo writes col back to
     * (px, py).
     */
    private static class PixelRevert {
        final int px, py; final byte col;
        PixelRevert(int px, int py, byte col) { this.px = px; this.py = py; this.col = col; }
    }

    // Shape drawing state
    private boolean isDrawingShape = false;
    /**
     * Map-pixel coordinates of the press that started a shape, taken from the click position
     * without clamping.
     */
    private int shapeStartX = -1;
    private int shapeStartY = -1;
    /**
     * Last known pointer position in screen coordinates, not map pixels. A value of -1 means no
     * preview is drawn.
     */
    private int previewMouseX = -1;
    private int previewMouseY = -1;

    private Button penButton;
    private Button lineButton;
    private Button circleButton;
    private Button squareButton;

    /**
     * Side length in map pixels of the square stamped at each pen or shape point. nextBrushSize
     * cycles it through 1, 2, 3 and 5.
     */
    private int brushSize = 1;
    /**
     * Multiplier for the 5x7 glyphs: each font dot becomes a textSize-by-textSize block.
     */
    private int textSize = 1;
    private Button brushSizeButton;
    private Button textSizeButton;
    /**
     * Drawn under the canvas while statusMessageTime is above zero. The counter drops by one on
     * each render call.
     */
    private String statusMessage = "";
    private int statusMessageTime = 0;

    /**
     * Sets f_97726_ to 460 and f_97727_ to 272, which the background fill in m_7286_ uses as the
     * panel's width and height.
     */
    public MapDrawingScreen(MapDrawingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 460;
        this.f_97727_ = 272;
        this.canvasTextureLocation = new ResourceLocation("map_painter", "dynamic/map_canvas_none");
    }

    /**
     * Lays out the canvas and widgets relative to f_97735_/f_97736_. Tool buttons sit in a left
     * column at x+10 to x+92 and the canvas spans x+102 to x+358. The text widgets sit in a right
     * column starting at x+368. It ends with updateButtonStates so the new widgets start out
     * matching the current lock and mode.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        mapRenderX = f_97735_ + 102;
        mapRenderY = f_97736_ + 8;

        // Picking any tool also leaves text mode, so the tool is usable right away.
        penButton = Button.m_253074_(Component.m_237113_("Pen"), btn -> { activeTool = Tool.PEN; textMode = false; updateButtonStates(); })
                .m_252987_(f_97735_ + 10, f_97736_ + 20, 82, 20).m_253136_();
        m_142416_(penButton);

        lineButton = Button.m_253074_(Component.m_237113_("Line"), btn -> { activeTool = Tool.LINE; textMode = false; updateButtonStates(); })
                .m_252987_(f_97735_ + 10, f_97736_ + 45, 82, 20).m_253136_();
        m_142416_(lineButton);

        circleButton = Button.m_253074_(Component.m_237113_("Circle"), btn -> { activeTool = Tool.CIRCLE; textMode = false; updateButtonStates(); })
                .m_252987_(f_97735_ + 10, f_97736_ + 70, 82, 20).m_253136_();
        m_142416_(circleButton);

        squareButton = Button.m_253074_(Component.m_237113_("Square"), btn -> { activeTool = Tool.SQUARE; textMode = false; updateButtonStates(); })
                .m_252987_(f_97735_ + 10, f_97736_ + 95, 82, 20).m_253136_();
        m_142416_(squareButton);

        modeButton = Button.m_253074_(Component.m_237113_("Text Mode"), btn -> { textMode = !textMode; updateButtonStates(); })
                .m_252987_(f_97735_ + 368, f_97736_ + 20, 82, 20).m_253136_();
        m_142416_(modeButton);

        textInput = new EditBox(this.f_96547_, f_97735_ + 368, f_97736_ + 45, 82, 16, Component.m_237113_("Text"));
        // Caps the text at 16 characters. At font scale 1, 16 glyphs of 6 columns each take 96 of
        // the 128 map columns.
        textInput.m_94199_(16); 
        textInput.m_257771_(Component.m_237113_("Type text..."));
        m_142416_(textInput);

        // The label is rebuilt from brushSize after each cycle so it shows the size the next
        // stroke will use.
        brushSizeButton = Button.m_253074_(Component.m_237113_("Brush: 1px"), btn -> {
            brushSize = nextBrushSize(brushSize);
            brushSizeButton.m_93666_(Component.m_237113_("Brush: " + brushSize + "px"));
        }).m_252987_(f_97735_ + 10, f_97736_ + 120, 82, 20).m_253136_();
        m_142416_(brushSizeButton);

        textSizeButton = Button.m_253074_(Component.m_237113_("Font: 1x"), btn -> {
            textSize = nextTextSize(textSize);
            textSizeButton.m_93666_(Component.m_237113_("Font: " + textSize + "x"));
        }).m_252987_(f_97735_ + 368, f_97736_ + 65, 82, 20).m_253136_();
        m_142416_(textSizeButton);

        updateButtonStates();
    }

    /**
     * Cycles 1 to 2 to 3 to 5. Any other value, including 5, goes back to 1.
     */
    private int nextBrushSize(int current) {
        switch (current) {
            case 1: return 2;
            case 2: return 3;
            case 3: return 5;
            default: return 1;
        }
    }

    /**
     * Cycles 1 to 2 to 3. Any other value, including 3, goes back to 1.
     */
    private int nextTextSize(int current) {
        switch (current) {
            case 1: return 2;
            case 2: return 3;
            default: return 1;
        }
    }

    /**
     * Sets each widget's f_93623_ and f_93624_ flags and labels from the lock flag and the mode.
     * Shape widgets need the map locked and text mode off. The text widgets and the mode button
     * need only the lock. Each widget is null-checked so the method can run before m_7856_ has
     * built it.
     */
    private void updateButtonStates() {
        // A missing map counts as unlocked, so every control is disabled while the map data is
        // still loading.
        boolean isLocked = cachedMapData != null && cachedMapData.f_77892_;
        boolean shapesActive = !textMode && isLocked;
        if (penButton != null) {
            penButton.f_93623_ = shapesActive;
            // The "> <" marks appear only while the tool buttons are usable, so the label never
            // marks a tool that cannot be used.
            penButton.m_93666_(Component.m_237113_(shapesActive && activeTool == Tool.PEN ? "> Pen <" : "Pen"));
        }
        if (lineButton != null) {
            lineButton.f_93623_ = shapesActive;
            lineButton.m_93666_(Component.m_237113_(shapesActive && activeTool == Tool.LINE ? "> Line <" : "Line"));
        }
        if (circleButton != null) {
            circleButton.f_93623_ = shapesActive;
            circleButton.m_93666_(Component.m_237113_(shapesActive && activeTool == Tool.CIRCLE ? "> Circle <" : "Circle"));
        }
        if (squareButton != null) {
            squareButton.f_93623_ = shapesActive;
            squareButton.m_93666_(Component.m_237113_(shapesActive && activeTool == Tool.SQUARE ? "> Square <" : "Square"));
        }
        if (brushSizeButton != null) {
            brushSizeButton.f_93623_ = shapesActive;
            brushSizeButton.f_93624_ = isLocked;
        }
        // The label names the mode the button switches to, not the current one.
        if (modeButton != null) {
            modeButton.f_93623_ = isLocked;
            modeButton.m_93666_(Component.m_237113_(textMode ? "Shape Mode" : "Text Mode"));
        }
        if (textInput != null) {
            textInput.m_94186_(isLocked);
            textInput.f_93623_ = isLocked;
            textInput.f_93624_ = isLocked;
        }
        if (textSizeButton != null) {
            textSizeButton.f_93623_ = isLocked && textMode;
            textSizeButton.f_93624_ = isLocked;
        }
    }

    /**
     * Runs every frame from the render method and compares slot 0's map id with cachedMapId. No
     * map, or a map without an id, frees the texture and drops the cached data. The same id
     * retries fetching data that was still null. A new id builds a fresh image and texture, then
     * fetches and paints the data.
     */
    private void checkMapIdChange() {
        // Slot 0 of the menu is the only place this screen reads the map item from.
        ItemStack mapStack = f_97732_.m_38853_(0).m_7993_();
        // The player's level is needed to look up map data by id. Without it, or without a map
        // item, the screen acts as if the slot is empty.
        if (f_96541_ != null && f_96541_.f_91073_ != null && mapStack.m_41720_() instanceof MapItem) {
            Integer mapId = MapItem.m_151131_(mapStack);
            if (mapId == null) {
                if (cachedMapId != null) {
                    releaseTexture();
                    cachedMapId = null;
                    cachedMapData = null;
                    updateButtonStates();
                }
                return;
            }

            if (cachedMapId != null && cachedMapId.equals(mapId)) {
                // The data can be missing when the id first appears, so it is requested again each
                // frame until it arrives. The texture is then filled and the controls are
                // unlocked.
                if (cachedMapData == null) {
                    cachedMapData = MapItem.m_151128_(mapId, f_96541_.f_91073_);
                    if (cachedMapData != null) { repaintFullCanvasFromMapData(); updateButtonStates(); }
                }
            } else {
                // A new map id gets its own texture location, so the old texture is unregistered
                // and closed first. The old map's undo entries are dropped with it.
                releaseTexture();
                // The undo entries write to whatever cachedMapData is current when they run, so
                // they must not survive into another map.
                undoStack.clear();
                cachedMapId = mapId;
                // The path includes the map id, so two maps never share a registered texture
                // location.
                canvasTextureLocation = new ResourceLocation("map_painter", "dynamic/map_canvas_" + mapId);
                // One 128x128 RGBA image stays allocated for as long as this map id is loaded. It
                // is closed only through releaseTexture.
                canvasImage = new NativeImage(NativeImage.Format.RGBA, MAP_SIZE, MAP_SIZE, false);
                canvasTexture = new DynamicTexture(canvasImage);
                Minecraft.m_91087_().m_91097_().m_118495_(canvasTextureLocation, canvasTexture);
                // This fetch may return null. The same-id branch above then retries it on later
                // frames.
                cachedMapData = MapItem.m_151128_(mapId, f_96541_.f_91073_);
                repaintFullCanvasFromMapData();
                updateButtonStates();
            }
        } else if (cachedMapId != null) {
            releaseTexture();
            cachedMapId = null;
            cachedMapData = null;
            updateButtonStates();
        }
    }

    /**
     * The texture is unregistered before it is closed, and any exception from unregistering is
     * ignored so the close still happens. Both fields are set to null, so calling this twice in a
     * row does nothing the second time.
     */
    private void releaseTexture() {
        if (canvasTexture != null) {
            try { Minecraft.m_91087_().m_91097_().m_118513_(canvasTextureLocation); } catch (Exception ignored) {}
            canvasTexture.close(); canvasTexture = null;
        }
        if (canvasImage != null) { canvasImage.close(); canvasImage = null; }
    }

    /**
     * Copies every byte of the map data into canvasImage, then uploads once. This is the only path
     * that rebuilds the image from the data rather than from single edits.
     */
    private void repaintFullCanvasFromMapData() {
        if (cachedMapData == null || canvasImage == null) return;
        for (int y = 0; y < MAP_SIZE; y++) {
            for (int x = 0; x < MAP_SIZE; x++) {
                // The map data is stored row-major: x + y * 128, so (5, 2) is index 261.
                byte colorByte = cachedMapData.f_77891_[x + y * MAP_SIZE];
                // The mask turns the signed byte into 0..255 before the colour lookup; a stored -1
                // becomes 255.
                canvasImage.m_84988_(x, y, MapColor.m_284315_(colorByte & 0xFF));
            }
        }
        if (canvasTexture != null) canvasTexture.m_117985_();
    }

    /**
     * Fills the whole panel rectangle, from f_97735_/f_97736_ across f_97726_ by f_97727_, with
     * one solid colour before the widgets are drawn.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1E1E1E);
    }

    /**
     * Draws the frame in layers, each painted over the one before. The layers are the backdrop and
     * widgets, then the canvas and its white border, then the shape preview and banner markers.
     * The mode hint and status line come next, and m_280072_ is called last.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Runs before anything reads cachedMapData or canvasTexture this frame, so a map swapped
        // in the slot shows up at once.
        checkMapIdChange();

        if (cachedMapData == null) {
            guiGraphics.m_280137_(this.f_96547_, "Loading map data...", f_97735_ + f_97726_ / 2, f_97736_ + f_97727_ / 2, 0xFFFFFF);
        }

        if (canvasTexture != null && canvasTextureLocation != null) {
            // Samples the whole 128x128 texture and draws it into a RENDER_SIZE square, so each
            // texel covers 2x2 screen pixels.
            guiGraphics.m_280411_(canvasTextureLocation, mapRenderX, mapRenderY, RENDER_SIZE, RENDER_SIZE, 0f, 0f, MAP_SIZE, MAP_SIZE, MAP_SIZE, MAP_SIZE);
        }

        // Outline drawn one pixel outside the canvas on every side, hence the -1 offset and the +2
        // size.
        guiGraphics.m_280637_(mapRenderX - 1, mapRenderY - 1, RENDER_SIZE + 2, RENDER_SIZE + 2, 0xFFFFFFFF);
        
        // Render shape drawing preview
        if (isDrawingShape && previewMouseX >= 0) {
            // The pointer is converted to a map pixel and clamped to 0..127, matching what the
            // mouse release will apply. A pointer at mapRenderX + 300 gives 300 / 2 = 150, which
            // clamps to 127.
            double localX = previewMouseX - mapRenderX;
            double localY = previewMouseY - mapRenderY;
            int endMapX = Math.max(0, Math.min(127, (int) Math.floor(localX / RENDER_SCALE)));
            int endMapY = Math.max(0, Math.min(127, (int) Math.floor(localY / RENDER_SCALE)));
            renderShapePreview(guiGraphics, endMapX, endMapY);
        }

        if (cachedMapData != null) {
            // Only decorations whose type name starts with BANNER_ are drawn. Other decoration
            // types are skipped.
            for (MapDecoration decoration : cachedMapData.m_164811_()) {
                if (decoration.m_77803_().name().startsWith("BANNER_")) {
                    // Decoration coordinates are added to mapRenderX/Y plus 128. A coordinate of 0
                    // therefore lands at the centre of the 256-pixel canvas.
                    int dx = mapRenderX + decoration.m_77804_() + 128;
                    int dy = mapRenderY + decoration.m_77805_() + 128;
                    int bannerColor = getBannerColor(decoration.m_77803_());

                    // Draw banner pole
                    guiGraphics.m_280509_(dx - 1, dy - 6, dx + 1, dy + 7, 0xFF8B5A2B);
                    // Draw banner flag
                    guiGraphics.m_280509_(dx - 4, dy - 5, dx + 4, dy - 4, 0xFF8B5A2B);
                    // The coloured flag is drawn inside the darker frame, 6 wide and 8 tall,
                    // before the black outline goes over both.
                    guiGraphics.m_280509_(dx - 3, dy - 4, dx + 3, dy + 4, bannerColor);
                    // Outline
                    guiGraphics.m_280637_(dx - 4, dy - 5, 8, 10, 0xFF000000);

                    Component name = decoration.m_77810_();
                    if (name != null) {
                        String text = name.getString();
                        // The dark backing box is the text width plus 2 pixels on each side. It is
                        // centred on the marker with integer halves.
                        int textWidth = this.f_96547_.m_92895_(text);
                        guiGraphics.m_280509_(dx - textWidth/2 - 2, dy + 9, dx + textWidth/2 + 2, dy + 19, 0xAA000000);
                        guiGraphics.m_280137_(this.f_96547_, text, dx, dy + 10, 0xFFFFFFFF);
                    }
                }
            }
        }

        // Reminds the player that a canvas click, not Enter, places the typed text.
        if (textMode) {
            guiGraphics.m_280056_(this.f_96547_, "Click canvas", f_97735_ + 366, f_97736_ + 90, 0xFFAAAAAA, false);
            guiGraphics.m_280056_(this.f_96547_, "to place text", f_97735_ + 366, f_97736_ + 101, 0xFFAAAAAA, false);
        }

        // The unlocked warning takes the status line whenever map data exists, and
        // statusMessageTime is not counted down while it shows.
        if (cachedMapData != null && !cachedMapData.f_77892_) {
            guiGraphics.m_280137_(this.f_96547_, "READ-ONLY: Map is not locked!", f_97735_ + f_97726_ / 2, f_97736_ + 245, 0xFFFF5555);
        } else if (statusMessageTime > 0) {
            guiGraphics.m_280137_(this.f_96547_, statusMessage, f_97735_ + f_97726_ / 2, f_97736_ + 245, 0xFFFF5555);
            statusMessageTime--;
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
    
    /**
     * Draws the shape the mouse release would paint, using the same line, circle and rectangle
     * steps as the real tools. Each point goes through fillPreviewPixel, so the preview matches
     * the brush footprint. Only GUI rectangles are drawn; the map and image are not touched.
     */
    private void renderShapePreview(GuiGraphics g, int endMapX, int endMapY) {
        int color = 0xAAFFFF00;
        if (activeTool == Tool.LINE) {
            // Line preview (Bresenham)
            int x0 = shapeStartX, y0 = shapeStartY, x1 = endMapX, y1 = endMapY;
            // Bresenham's line. From (0,0) to (3,1) it visits (0,0), (1,0), (2,1), (3,1), and both
            // endpoints are included.
            int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
            int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
            int err = dx - dy;
            while (true) {
                fillPreviewPixel(g, x0, y0, color);
                if (x0 == x1 && y0 == y1) break;
                int e2 = 2 * err;
                if (e2 > -dy) { err -= dy; x0 += sx; }
                if (e2 < dx) { err += dx; y0 += sy; }
            }
        } else if (activeTool == Tool.CIRCLE) {
            // The radius is the rounded distance from the press to the pointer, using doubles.
            // Applying the shape computes the same radius with ints.
            int r = (int) Math.round(Math.sqrt((double) (endMapX - shapeStartX) * (endMapX - shapeStartX) + (double) (endMapY - shapeStartY) * (endMapY - shapeStartY)));
            // Midpoint circle: only one octant is stepped, and fillPreviewOctants mirrors each
            // step eight ways. For r = 2 the steps plot (0,2), (1,2) and (2,1) with their mirrors.
            int x = 0, y = r, d = 3 - 2 * r;
            fillPreviewOctants(g, shapeStartX, shapeStartY, x, y, color);
            while (y >= x) {
                x++;
                if (d > 0) { y--; d = d + 4 * (x - y) + 10; } else { d = d + 4 * x + 6; }
                fillPreviewOctants(g, shapeStartX, shapeStartY, x, y, color);
            }
        } else if (activeTool == Tool.SQUARE) {
            // The corners are sorted, so dragging in any direction gives the same outline.
            int minX = Math.min(shapeStartX, endMapX), maxX = Math.max(shapeStartX, endMapX);
            int minY = Math.min(shapeStartY, endMapY), maxY = Math.max(shapeStartY, endMapY);
            for (int x = minX; x <= maxX; x++) { fillPreviewPixel(g, x, minY, color); fillPreviewPixel(g, x, maxY, color); }
            // The sides skip minY and maxY because the two row loops already covered the corners.
            for (int y = minY + 1; y < maxY; y++) { fillPreviewPixel(g, minX, y, color); fillPreviewPixel(g, maxX, y, color); }
        }
    }
    
    /**
     * Mirrors one circle point across both axes and both diagonals around (xc, yc).
     */
    private void fillPreviewOctants(GuiGraphics g, int xc, int yc, int x, int y, int color) {
        fillPreviewPixel(g, xc + x, yc + y, color); fillPreviewPixel(g, xc - x, yc + y, color);
        fillPreviewPixel(g, xc + x, yc - y, color); fillPreviewPixel(g, xc - x, yc - y, color);
        fillPreviewPixel(g, xc + y, yc + x, color); fillPreviewPixel(g, xc - y, yc + x, color);
        fillPreviewPixel(g, xc + y, yc - x, color); fillPreviewPixel(g, xc - y, yc - x, color);
    }
    
    /**
     * Draws the brush square for one map point as RENDER_SCALE-sized screen blocks. Points outside
     * the map are dropped, so shapes that run off the edge are clipped.
     */
    private void fillPreviewPixel(GuiGraphics g, int mapX, int mapY, int color) {
        int half = brushSize / 2;
        int startOffset = -half;
        // The square runs from -half to endOffset. Size 1 covers offset 0, size 2 covers -1..0,
        // size 3 covers -1..1 and size 5 covers -2..2, so even sizes lean up and left.
        int endOffset = (brushSize % 2 == 0) ? half - 1 : half;

        for (int dx = startOffset; dx <= endOffset; dx++) {
            for (int dy = startOffset; dy <= endOffset; dy++) {
                int px = mapX + dx;
                int py = mapY + dy;
                if (px >= 0 && px < MAP_SIZE && py >= 0 && py < MAP_SIZE) {
                    int sx = mapRenderX + px * RENDER_SCALE;
                    int sy = mapRenderY + py * RENDER_SCALE;
                    g.m_280509_(sx, sy, sx + RENDER_SCALE, sy + RENDER_SCALE, color);
                }
            }
        }
    }

    /**
     * Maps each banner type to a fixed ARGB fill colour for its marker. Any other type gets the
     * same value as BANNER_WHITE.
     */
    private int getBannerColor(MapDecoration.Type type) {
        switch (type) {
            case BANNER_WHITE: return 0xFFFFFFFF;
            case BANNER_ORANGE: return 0xFFF9801D;
            case BANNER_MAGENTA: return 0xFFC74EBD;
            case BANNER_LIGHT_BLUE: return 0xFF3AB3DA;
            case BANNER_YELLOW: return 0xFFFED83D;
            case BANNER_LIME: return 0xFF80C71F;
            case BANNER_PINK: return 0xFFF38BAA;
            case BANNER_GRAY: return 0xFF474F52;
            case BANNER_LIGHT_GRAY: return 0xFF9D9D97;
            case BANNER_CYAN: return 0xFF169C9C;
            case BANNER_PURPLE: return 0xFF893293;
            case BANNER_BLUE: return 0xFF3C44AA;
            case BANNER_BROWN: return 0xFF835432;
            case BANNER_GREEN: return 0xFF5E7C16;
            case BANNER_RED: return 0xFFB02E26;
            case BANNER_BLACK: return 0xFF1D1D21;
            default: return 0xFFFFFFFF;
        }
    }

    /**
     * Records every pointer move so the shape preview can follow the cursor even between drag
     * events, then passes the event on.
     */
    @Override
    public void m_94757_(double mouseX, double mouseY) {
        previewMouseX = (int) mouseX;
        previewMouseY = (int) mouseY;
        super.m_94757_(mouseX, mouseY);
    }

    /**
     * The text box sees the click first, but only when the map is locked. A left click on the
     * canvas then either starts a shape or paints at once. All other clicks go to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean isLocked = cachedMapData != null && cachedMapData.f_77892_;
        if (isLocked && textInput != null) {
            // A click that lands in the text box gives it focus and ends handling. Any other click
            // removes focus from it, so later number keys select colours again.
            if (textInput.m_6375_(mouseX, mouseY, button)) { this.m_7522_(textInput); textInput.m_93692_(true); return true; }
            textInput.m_93692_(false);
        }
        if (button == 0 && isOverCanvas(mouseX, mouseY)) {
            double localX = mouseX - mapRenderX;
            double localY = mouseY - mapRenderY;
            // isOverCanvas keeps localX and localY in 0..255, so these are already 0..127 and need
            // no clamping.
            int mapX = (int) Math.floor(localX / RENDER_SCALE);
            int mapY = (int) Math.floor(localY / RENDER_SCALE);
            
            // Only the shape tools defer drawing until release. The pen and text mode act on the
            // press itself.
            if (!textMode && activeTool != Tool.PEN) {
                isDrawingShape = true;
                shapeStartX = mapX;
                shapeStartY = mapY;
                // Seeding the preview position here shows a one-point preview before any drag
                // event arrives.
                previewMouseX = (int) mouseX;
                previewMouseY = (int) mouseY;
            } else {
                tryPaintAt(mouseX, mouseY);
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A left release ends a shape that was started on the canvas, even if the release is outside
     * it. Any other release goes to the superclass.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && isDrawingShape) {
            isDrawingShape = false;
            double localX = mouseX - mapRenderX;
            double localY = mouseY - mapRenderY;
            // Clamping pulls an off-canvas release to the nearest edge pixel, unlike the press,
            // which only starts on the canvas.
            int mapX = Math.max(0, Math.min(127, (int) Math.floor(localX / RENDER_SCALE)));
            int mapY = Math.max(0, Math.min(127, (int) Math.floor(localY / RENDER_SCALE)));
            
            // applyShape itself returns without painting when the map is missing or unlocked, so a
            // shape started on a read-only map paints nothing.
            applyShape(shapeStartX, shapeStartY, mapX, mapY);
            // Resetting to -1 stops the preview even though isDrawingShape was already cleared.
            previewMouseX = -1;
            previewMouseY = -1;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Drag events update the preview position first. While a shape is in progress they are
     * consumed without painting. With the pen and a left button they paint, and in text mode they
     * are ignored.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        previewMouseX = (int) mouseX;
        previewMouseY = (int) mouseY;
        if (isDrawingShape) return true;

        if (!textMode && activeTool == Tool.PEN) {
            if (button == 0) { tryPaintAt(mouseX, mouseY); return true; }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
        return false;
    }

    /**
     * After the text box, keys 1 to 9 pick a palette colour and Ctrl+Z pops and runs the newest
     * undo entry. Both only act while the map is locked.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        boolean isLocked = cachedMapData != null && cachedMapData.f_77892_;
        // The text box gets keys first. While it is focused it also swallows keys it did not use,
        // except Escape, so typing a digit does not change the colour.
        if (isLocked && textInput != null) {
            if (textInput.m_7933_(keyCode, scanCode, modifiers)) return true;
            if (textInput.m_94204_() && keyCode != GLFW.GLFW_KEY_ESCAPE) return true;
        }
        if (isLocked && keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            // GLFW key codes for 1 to 9 are consecutive, so key 1 gives index 0 and key 9 gives
            // index 8.
            int index = keyCode - GLFW.GLFW_KEY_1;
            if (index < PALETTE.length) { selectedColorIndex = index; selectedColor = PALETTE[selectedColorIndex]; }
            return true;
        }
        if (isLocked && keyCode == GLFW.GLFW_KEY_Z && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
            // Each press undoes one recorded action. The stack being empty is not an error.
            if (!undoStack.isEmpty()) undoStack.pop().run();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Typed characters go to the text box only while the map is locked.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        boolean isLocked = cachedMapData != null && cachedMapData.f_77892_;
        if (isLocked && textInput != null && textInput.m_5534_(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Half-open bounds: mapRenderX + 256 is already outside the canvas, which keeps the derived
     * map pixel at or below 127.
     */
    private boolean isOverCanvas(double mouseX, double mouseY) {
        return mouseX >= mapRenderX && mouseX < mapRenderX + RENDER_SIZE &&
               mouseY >= mapRenderY && mouseY < mapRenderY + RENDER_SIZE;
    }

    /**
     * Serves both the pen and text placement for one pointer position. The pen stamps the brush
     * square at the pointer. Text mode stamps the text box's contents with its top-left at that
     * pixel. Each call that changes a pixel pushes its own undo entry, so a pen drag yields one
     * entry per drag event.
     */
    private void tryPaintAt(double mouseX, double mouseY) {
        // All three conditions must hold; editing an unlocked map or one still loading does
        // nothing.
        if (cachedMapData == null || cachedMapId == null || !cachedMapData.f_77892_) return;
        if (!isOverCanvas(mouseX, mouseY)) return;

        double localX = mouseX - mapRenderX;
        double localY = mouseY - mapRenderY;
        int mapX = (int) Math.floor(localX / RENDER_SCALE);
        int mapY = (int) Math.floor(localY / RENDER_SCALE);

        if (mapX < 0 || mapX >= MAP_SIZE || mapY < 0 || mapY >= MAP_SIZE) return;

        if (textMode) {
            if (textInput != null) {
                String text = textInput.m_94155_();
                // An empty text box places nothing and adds no undo entry.
                if (!text.isEmpty()) drawTextOnMap(text, mapX, mapY);
            }
            return;
        }

        List<PixelRevert> reverts = new ArrayList<>();
        paintPixel(mapX, mapY, selectedColor, reverts);
        
        // An entry is pushed only if at least one byte changed, so clicking already-painted pixels
        // leaves undo history untouched.
        if (!reverts.isEmpty()) {
            canvasTexture.m_117985_();
            // Undo writes the old bytes back into the map data and the canvas image, sends each one
            // to the server as painting does, then uploads the texture once.
            undoStack.push(() -> {
                // paintPixel records a pixel only when its byte differs from the paint colour.
                // Each pixel therefore appears once, with its original byte, and replay order does
                // not matter.
                for (PixelRevert r : reverts) {
                    cachedMapData.m_164803_(r.px, r.py, r.col);
                    canvasImage.m_84988_(r.px, r.py, MapColor.m_284315_(r.col & 0xFF));
                    ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(cachedMapId, r.px, r.py, r.col));
                }
                canvasTexture.m_117985_();
            });
        }
    }

    /**
     * Stamps each character of the text as a 5x7 glyph from ASCII_FONT, one pixel at a time. The
     * glyphs are scaled by textSize and ignore brushSize. It records the same reverts, packets and
     * single upload as paintPixel's callers.
     */
    private void drawTextOnMap(String text, int startX, int startY) {
        if (cachedMapData == null || cachedMapId == null || !cachedMapData.f_77892_) return;
        List<PixelRevert> reverts = new ArrayList<>();
        // Colour and scale are read once, so the whole string uses one value of each.
        byte paintColor = selectedColor;
        int scale = textSize;

        // Each character starts 6 columns after the previous one: 5 glyph columns plus a blank
        // one.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charIndex = c;
            if (charIndex < 32 || charIndex > 126) charIndex = 63; // '?' fallback

            // Subtracting 32 turns the printable range 32..126 into table rows 0..94.
            byte[] colData = ASCII_FONT[charIndex - 32];
            for (int col = 0; col < 5; col++) {
                for (int row = 0; row < 7; row++) {
                    // Bit row of the column byte is lit when set; row 0 is the top of the glyph.
                    if ((colData[col] & (1 << row)) != 0) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                // For character 2, column 3, scale 2, the column is startX + (2 *
                                // 6 + 3) * 2 + dx = startX + 30 + dx. At scale 3 each character
                                // takes 18 columns, so 7 characters fit across 126 columns.
                                int mapX = startX + (i * 6 + col) * scale + dx;
                                int mapY = startY + row * scale + dy;
                                // Glyph pixels past the map edge are skipped one by one, so long
                                // text is cut off rather than wrapped.
                                if (mapX >= 0 && mapX < MAP_SIZE && mapY >= 0 && mapY < MAP_SIZE) {
                                    int idx = mapX + mapY * MAP_SIZE;
                                    byte existing = cachedMapData.f_77891_[idx];
                                    // Pixels already in the paint colour are not recorded or sent,
                                    // so overlapping glyph blocks each record only the first
                                    // original byte.
                                    if (existing != paintColor) {
                                        reverts.add(new PixelRevert(mapX, mapY, existing));
                                        cachedMapData.m_164803_(mapX, mapY, paintColor);
                                        canvasImage.m_84988_(mapX, mapY, MapColor.m_284315_(paintColor & 0xFF));
                                        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(cachedMapId, mapX, mapY, paintColor));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!reverts.isEmpty()) {
            canvasTexture.m_117985_();
            undoStack.push(() -> {
                for (PixelRevert r : reverts) {
                    cachedMapData.m_164803_(r.px, r.py, r.col);
                    canvasImage.m_84988_(r.px, r.py, MapColor.m_284315_(r.col & 0xFF));
                    ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(cachedMapId, r.px, r.py, r.col));
                }
                canvasTexture.m_117985_();
            });
        }
    }
    
    /**
     * Paints the finished shape between the press point and the clamped release point with the
     * selected colour. It pushes one undo entry for the whole shape.
     */
    private void applyShape(int x0, int y0, int x1, int y1) {
        if (cachedMapData == null || cachedMapId == null || !cachedMapData.f_77892_) return;
        List<PixelRevert> reverts = new ArrayList<>();
        byte paintColor = selectedColor;
        
        if (activeTool == Tool.LINE) {
            drawLine(x0, y0, x1, y1, paintColor, reverts);
        } else if (activeTool == Tool.CIRCLE) {
            // Integer distance, rounded: dragging from (10,10) to (13,14) gives sqrt(9 + 16) = 5.
            int radius = (int) Math.round(Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0)));
            drawCircle(x0, y0, radius, paintColor, reverts);
        } else if (activeTool == Tool.SQUARE) {
            drawRectangle(x0, y0, x1, y1, paintColor, reverts);
        }
        
        // The shape is written to the image one pixel at a time, and the texture is uploaded once
        // here after all of it.
        if (!reverts.isEmpty()) {
            canvasTexture.m_117985_();
            undoStack.push(() -> {
                for (PixelRevert r : reverts) {
                    cachedMapData.m_164803_(r.px, r.py, r.col);
                    canvasImage.m_84988_(r.px, r.py, MapColor.m_284315_(r.col & 0xFF));
                    ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(cachedMapId, r.px, r.py, r.col));
                }
                canvasTexture.m_117985_();
            });
        }
    }

    /**
     * Bresenham's line from (x0, y0) to (x1, y1), both included. At each point it stamps the brush
     * square through paintPixel, which skips pixels off the map.
     */
    private void drawLine(int x0, int y0, int x1, int y1, byte color, List<PixelRevert> reverts) {
        int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        // err tracks the error between the ideal line and the plotted pixel. Testing e2 against
        // -dy and dx decides whether x, y or both step.
        int err = dx - dy;

        while (true) {
            paintPixel(x0, y0, color, reverts);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            if (e2 > -dy) { err -= dy; x0 += sx; }
            if (e2 < dx) { err += dx; y0 += sy; }
        }
    }

    /**
     * Midpoint circle around (xc, yc). It steps x upward and y downward through one octant and
     * paints all eight mirrored points through drawCirclePixels.
     */
    private void drawCircle(int xc, int yc, int r, byte color, List<PixelRevert> reverts) {
        int x = 0, y = r, d = 3 - 2 * r;
        drawCirclePixels(xc, yc, x, y, color, reverts);
        while (y >= x) {
            x++;
            // d is the decision value. When it is positive, y steps inward and d takes the larger
            // correction term.
            if (d > 0) { y--; d = d + 4 * (x - y) + 10; } else { d = d + 4 * x + 6; }
            drawCirclePixels(xc, yc, x, y, color, reverts);
        }
    }

    /**
     * Points repeated by the mirroring, such as those on the axes, cost nothing extra: paintPixel
     * skips a pixel that already has the colour.
     */
    private void drawCirclePixels(int xc, int yc, int x, int y, byte color, List<PixelRevert> reverts) {
        paintPixel(xc + x, yc + y, color, reverts); paintPixel(xc - x, yc + y, color, reverts);
        paintPixel(xc + x, yc - y, color, reverts); paintPixel(xc - x, yc - y, color, reverts);
        paintPixel(xc + y, yc + x, color, reverts); paintPixel(xc - y, yc + x, color, reverts);
        paintPixel(xc + y, yc - x, color, reverts); paintPixel(xc - y, yc - x, color, reverts);
    }

    /**
     * Outline only, with corners sorted so any drag direction works. When minY equals maxY the row
     * is painted twice, and the second pass changes nothing.
     */
    private void drawRectangle(int x0, int y0, int x1, int y1, byte color, List<PixelRevert> reverts) {
        int minX = Math.min(x0, x1), maxX = Math.max(x0, x1);
        int minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
        for (int x = minX; x <= maxX; x++) { paintPixel(x, minY, color, reverts); paintPixel(x, maxY, color, reverts); }
        for (int y = minY + 1; y < maxY; y++) { paintPixel(minX, y, color, reverts); paintPixel(maxX, y, color, reverts); }
    }

    /**
     * The single writer behind the pen and all shapes. It stamps a brushSize square at (mapX,
     * mapY), clipped to the map. Each changed pixel's old byte is recorded, then the byte goes to
     * the map data, the image and a server packet. The caller must upload the texture afterwards.
     */
    private void paintPixel(int mapX, int mapY, byte color, List<PixelRevert> reverts) {
        int half = brushSize / 2;
        int startOffset = -half;
        // An even brush has no centre pixel, so it covers one more pixel above and left than below
        // and right. Size 2 at (10,10) covers (9..10, 9..10).
        int endOffset = (brushSize % 2 == 0) ? half - 1 : half;

        for (int dx = startOffset; dx <= endOffset; dx++) {
            for (int dy = startOffset; dy <= endOffset; dy++) {
                int px = mapX + dx;
                int py = mapY + dy;
                if (px >= 0 && px < MAP_SIZE && py >= 0 && py < MAP_SIZE) {
                    int index = px + py * MAP_SIZE;
                    byte existing = cachedMapData.f_77891_[index];
                    // Skipping unchanged pixels keeps reverts free of duplicates and avoids
                    // sending packets that would change nothing.
                    if (existing != color) {
                        reverts.add(new PixelRevert(px, py, existing));
                        cachedMapData.m_164803_(px, py, color);
                        canvasImage.m_84988_(px, py, MapColor.m_284315_(color & 0xFF));
                        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(cachedMapId, px, py, color));
                    }
                }
            }
        }
    }

    /**
     * Sets the paint colour directly. selectedColorIndex is left unchanged.
     */
    public void setSelectedColor(byte colorByte) { this.selectedColor = colorByte; }

    /**
     * On close, the superclass runs first, then the texture and image are freed and the cached map
     * and undo history are cleared. Undo therefore does not carry over to the next time the screen
     * opens.
     */
    @Override
    public void m_7861_() {
        super.m_7861_();
        releaseTexture();
        cachedMapData = null;
        cachedMapId = null;
        undoStack.clear();
    }
}
