/*
 * Exposes the private field_15431 map of class_3469, keyed by class_3445 with int values; callers
 * cast a class_3469 instance to this interface to read it.
 */
package dev.fennedex.fennedex.mixin;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.class_3445;
import net.minecraft.class_3469;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3469.class)
public interface StatsCounterAccessor {
	@Accessor("field_15431")
	Object2IntMap<class_3445<?>> fennedex$getStats();
}
