// Stand-in for Minecraft's Minecraft: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

public class Minecraft {
    public net.minecraft.client.gui.Font f_91062_;
    public net.minecraft.client.Options f_91066_;
    public net.minecraft.client.multiplayer.ClientLevel f_91073_;
    public net.minecraft.client.player.LocalPlayer f_91074_;
    public net.minecraft.client.gui.screens.Screen f_91080_;
    public net.minecraft.client.model.geom.EntityModelSet m_167973_() { return null; }
    public static net.minecraft.client.Minecraft m_91087_() { return null; }
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() { return null; }
    public net.minecraft.server.packs.resources.ResourceManager m_91098_() { return null; }
    public void m_91152_(net.minecraft.client.gui.screens.Screen a0) { }
    public com.mojang.blaze3d.platform.Window m_91268_() { return null; }
    public net.minecraft.client.renderer.RenderBuffers m_91269_() { return null; }
    public net.minecraft.world.entity.Entity m_91288_() { return null; }
}
