/*
 * Cancels the vanilla logo draw at its start and draws one texture in its place, setting blend and
 * shader-colour state before the draw and restoring it afterwards.
 */
package net.zenravia.palladiumcosmos.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla Minecraft logo on the title screen with the mod's own title texture, drawn
 * at 280x80, centred horizontally and faded with the screen's transparency.
 */
@Mixin(LogoRenderer.class)
public class LogoRendererMixin {

    /**
     * The texture lives in the mod's own namespace, so the file must be shipped under that
     * namespace's gui textures folder.
     */
    private static final ResourceLocation TITLE =
            new ResourceLocation("palladiumcosmos", "textures/gui/title.png");
    private static final int WIDTH = 280;
    private static final int HEIGHT = 80;

    @Inject(method = {"renderLogo(Lnet/minecraft/client/gui/GuiGraphics;IFI)V", "m_280118_"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$title(GuiGraphics graphics, int screenWidth, float transparency, int top, CallbackInfo callback) {
        RenderSystem.enableBlend();
        // Alpha comes from transparency so the image fades with the screen, and blending must be
        // on for that alpha to show.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, transparency);
        // Centring example: screen width 480 gives x = (480 - 280) / 2 = 100; y sits 18 pixels
        // above top, so top 30 gives 12.
        graphics.m_280411_(TITLE, (screenWidth - WIDTH) / 2, top + 22 - 40, WIDTH, HEIGHT,
                0.0F, 0.0F, WIDTH, HEIGHT, WIDTH, HEIGHT);
        // Resetting to opaque white and turning blend off keeps the fade from tinting whatever
        // renders next.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        // Cancelling skips the vanilla body, so only this texture is drawn.
        callback.cancel();
    }
}
