/*
 * Mixin accessor giving direct read access to the entry list that AbstractSelectionList keeps in
 * its children field.
 */
package me.telmerio.client.mixin;

import java.util.List;

import net.minecraft.client.gui.components.AbstractSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractSelectionList.class)
public interface ObjectSelectionListAccessor {

	@Accessor("children")
	List<?> getChildren();
}
