// Stand-in for Minecraft's Minecraft: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The client, run in the same process as the server: one at a time, started by
 * {@link #start} for a player already on the server and dropped by {@link #stop}.
 *
 * <p>It holds the local player (standing for that server player), a client view of the player's
 * level, the options with the key mappings, the open screen, and the entity renderers made from
 * the providers registered at start. The window is 854x480 at GUI scale 2, so screens are
 * {@value #GUI_WIDTH}x{@value #GUI_HEIGHT}. Nothing is drawn; a frame ({@link #renderFrame}) runs
 * the drawing code and its events and returns the GUI text and textures it drew.
 *
 * <p>Plain helpers stand for the player at the keyboard and mouse: {@link #pressKey},
 * {@link #typeText}, {@link #click}, {@link #drag}, {@link #scroll}, {@link #useItem};
 * {@link #tickClient} is one client tick and {@link #chat} the chat messages shown.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /** The GUI icons; the crosshair is the first 15x15 of them. */
    public static final ResourceLocation GUI_ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

    private static Minecraft instance;

    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** screen: the open screen, or null in game. */
    public Screen f_91080_;
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final ResourceManager resources = new ResourceManager("assets");
    private final TextureManager textures = new TextureManager();
    private final RenderBuffers buffers = new RenderBuffers();
    private final EntityModelSet models = new EntityModelSet();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private PlayerRenderer playerRenderer;
    private final List<Component> chat = new ArrayList<>();
    /** How many of the server player's received messages reached the chat. */
    private int messagesSeen;
    private double mouseX;
    private double mouseY;
    /** Whether the last frame drew the hands. */
    private boolean handsShown;

    private Minecraft() {
    }

    /**
     * Starts the client for a player on the server: posts the client registration events on the
     * mod bus (key mappings, model layers, entity renderers), makes every registered renderer as
     * the game does on loading, and joins the player's level. The client reaches the server through
     * the player, so the server is not kept.
     */
    public static Minecraft start(MinecraftServer server, ServerPlayer player) {
        Minecraft minecraft = new Minecraft();
        instance = minecraft;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.models));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(minecraft.models);
        providers.forEach((type, provider) -> minecraft.renderers.put(type, provider.m_174009_(context)));
        minecraft.playerRenderer = new PlayerRenderer(context);
        minecraft.join(player);
        minecraft.messagesSeen = player.received().size();
        return minecraft;
    }

    /** Stops the client: {@link #m_91087_} gives null again. */
    public static void stop() {
        instance = null;
    }

    /** getInstance: the running client, or null. */
    public static Minecraft m_91087_() {
        return instance;
    }

    private void join(ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_284548_());
        f_91074_ = new LocalPlayer(f_91073_, player);
    }

    /**
     * One client tick: ClientTickEvent START; the open screen's tick; when the server player has
     * moved to another level, a new client level and local player with the level-loading screen;
     * the local player's tick; the server's new messages to the chat; ClientTickEvent END; then
     * the local player's position goes to the server.
     */
    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91074_ != null) {
            ServerPlayer served = f_91074_.serverPlayer();
            if (served.m_284548_() != f_91073_.source()) {
                join(served);
                m_91152_(new ReceivingLevelScreen());
            }
            f_91074_.m_8119_();
            receiveMessages(served.received());
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (f_91074_ != null) {
            f_91074_.sendPosition();
        }
    }

    /** Whether the last frame drew the player's hands. */
    public boolean handsShown() {
        return handsShown;
    }

    /** Shows the messages the server player got since the last tick, through ClientChatReceivedEvent.System. */
    private void receiveMessages(List<Component> received) {
        while (messagesSeen < received.size()) {
            ClientChatReceivedEvent.System event = new ClientChatReceivedEvent.System(received.get(messagesSeen++));
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                chat.add(event.getMessage());
            }
        }
    }

    /** The chat messages shown on this client, in order, as the client's listeners left them. */
    public List<Component> chat() {
        return chat;
    }

    /**
     * setScreen: posts ScreenEvent.Opening for a new screen (cancelling keeps the current one),
     * then opens it sized to the window; null closes the screen.
     */
    public void m_91152_(Screen screen) {
        // Unlike the game, the old screen's removed() is not called, a listener's replacement
        // screen is not used, and null never opens the title or death screen.
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) {
            return;
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /**
     * One frame at the end of a tick (partial tick 1): the world's AFTER_PARTICLES stage and the
     * hands (unless RenderHandEvent is cancelled) when in a level; the crosshair (a blit of the GUI
     * icons, unless its overlay event is cancelled) and the HUD (RenderGuiEvent.Post) in game; the
     * open screen at the mouse position and ScreenEvent.Render.Post. Returns the frame's GUI.
     */
    public GuiGraphics renderFrame() {
        handsShown = false;
        float partialTick = 1.0F;
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        if (f_91074_ != null) {
            Camera camera = new Camera(f_91074_.m_146892_());
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                    new PoseStack(), partialTick, camera));
            handsShown = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.CROSSHAIR.type()))) {
                graphics.m_280411_(GUI_ICONS, (GUI_WIDTH - 15) / 2, (GUI_HEIGHT - 15) / 2, 15, 15, 0.0F, 0.0F, 15, 15,
                        256, 256);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(graphics));
        }
        return graphics;
    }

    /**
     * Draws one entity as a frame would: the local player (or the server player it stands for)
     * with the player renderer, any other entity with its type's registered renderer.
     */
    @SuppressWarnings("unchecked")
    public void renderEntity(Entity entity) {
        Entity shown = f_91074_ != null && entity == f_91074_.serverPlayer() ? f_91074_ : entity;
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) (shown == f_91074_
                ? playerRenderer : renderers.get(shown.m_6095_()));
        if (renderer == null) {
            throw new IllegalArgumentException("no renderer registered for " + shown.m_6095_());
        }
        // The light is always full (15, 15) here, where the game passes the light at the entity's
        // position.
        renderer.m_7392_(shown, shown.m_5675_(1.0F), 1.0F, new PoseStack(), buffers.m_110104_(),
                LightTexture.m_109885_(15, 15));
    }

    /**
     * The player right-clicks the air with the item in the hand: the item's use runs on the client
     * (client level, local player) with what the server player holds, then on the server.
     */
    public void useItem(InteractionHand hand) {
        ServerPlayer served = f_91074_.serverPlayer();
        served.m_21120_(hand).m_41682_(f_91073_, f_91074_, hand);
        served.useItem(hand);
    }

    /** Presses a key (GLFW code): the open screen gets it, or in game every key mapping bound to it. */
    public void pressKey(int key) {
        if (f_91080_ != null) {
            // Scan code and modifiers are always 0 here, where the game passes the real ones.
            f_91080_.m_7933_(key, 0, 0);
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key() == key) {
                mapping.press();
            }
        }
    }

    /** Types text into the open screen, one character at a time. */
    public void typeText(String text) {
        for (char typed : text.toCharArray()) {
            if (f_91080_ != null) {
                f_91080_.m_5534_(typed, 0);
            }
        }
    }

    /**
     * Moves the mouse to (x, y), drawing a frame there (so the screen's hover state follows the
     * mouse, as while moving it), then presses and releases the left button.
     */
    public void click(double x, double y) {
        moveMouse(x, y);
        if (f_91080_ != null) {
            f_91080_.m_6375_(x, y, 0);
        }
        if (f_91080_ != null) {
            f_91080_.m_6348_(x, y, 0);
        }
    }

    /** Presses the left button at one point, drags to another (drawing a frame there) and releases. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        moveMouse(fromX, fromY);
        if (f_91080_ == null) {
            return;
        }
        f_91080_.m_6375_(fromX, fromY, 0);
        f_91080_.m_7979_(toX, toY, 0, toX - fromX, toY - fromY);
        moveMouse(toX, toY);
        if (f_91080_ != null) {
            f_91080_.m_6348_(toX, toY, 0);
        }
    }

    /** Moves the mouse to (x, y) and turns the wheel by delta notches (positive is up). */
    public void scroll(double x, double y, double delta) {
        moveMouse(x, y);
        if (f_91080_ != null) {
            f_91080_.m_6050_(x, y, delta);
        }
    }

    private void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        renderFrame();
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return models;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textures;
    }

    /** getResourceManager: the client resources (assets/ on the classpath). */
    public ResourceManager m_91098_() {
        return resources;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return buffers;
    }

    /** getCameraEntity: the local player. */
    public Entity m_91288_() {
        return f_91074_;
    }
}
