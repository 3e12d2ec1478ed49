/*
 * Client-only Mixin accessor: casting a class_744 instance to this interface lets callers write
 * its field_55868.
 */
package dev.fennedex.fennedex.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_241;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_744.class)
public interface ClientInputAccessor {
	@Accessor("field_55868")
	void fennedex$setMoveVector(class_241 moveVector);
}
