/*
 * Client-only Mixin accessor over class_636. Callers cast an instance to this interface to read
 * field_3714 through a getter and to write four other fields through setters. The interface itself
 * imposes no order on these calls.
 */
package dev.fennedex.fennedex.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public interface MultiPlayerGameModeAccessor {
	@Accessor("field_3714") class_2338 fennedex$getDestroyBlockPos();
	@Accessor("field_3715") void fennedex$setDestroyProgress(float progress);
	/**
	 * The float parameter must match the declared type of field_3713 for the accessor to apply.
	 */
	@Accessor("field_3713") void fennedex$setDestroyTicks(float ticks);
	@Accessor("field_3716") void fennedex$setDestroyDelay(int delay);
	@Accessor("field_3717") void fennedex$setDestroying(boolean destroying);
}
