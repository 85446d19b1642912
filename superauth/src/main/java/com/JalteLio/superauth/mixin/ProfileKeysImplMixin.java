/*
 * Mixin into class_7434 that adds no code and only makes it implement class_7853.
 */
package com.JalteLio.superauth.mixin;

import net.minecraft.class_7434;
import net.minecraft.class_7853;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_7434.class)
public abstract class ProfileKeysImplMixin implements class_7853 {
}
