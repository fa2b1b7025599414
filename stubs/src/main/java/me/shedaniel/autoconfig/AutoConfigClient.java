// Stand-in for AutoConfig's generated config screen: one control per field not excluded from the GUI, with its label
// and tooltip from the lang file; Save writes the values into the held config and saves it, Cancel drops them.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class AutoConfigClient {
    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        return () -> new ConfigScreen(parent, AutoConfig.getConfigHolder(configClass), configClass.getAnnotation(Config.class).name());
    }

    private static class ConfigScreen extends Screen {
        private static final int ROW_H = 32;
        private final Screen parent;
        private final ConfigHolder<?> holder;
        private final String optionKey;
        private final Map<Field, AbstractWidget> controls = new LinkedHashMap<>();

        ConfigScreen(Screen parent, ConfigHolder<?> holder, String name) {
            super(Component.translatable("text.autoconfig." + name + ".title"));
            this.parent = parent;
            this.holder = holder;
            this.optionKey = "text.autoconfig." + name + ".option.";
        }

        @Override
        protected void init() {
            controls.clear();
            int y = 40;
            try {
                for (Field field : holder.getConfig().getClass().getFields()) {
                    if (field.isAnnotationPresent(ConfigEntry.Gui.Excluded.class)) continue;
                    Component value = Component.literal(String.valueOf(field.get(holder.getConfig())));
                    AbstractWidget control;
                    if (field.getType() == boolean.class) {
                        control = Button.builder(value, b -> b.setMessage(Component.literal(
                                String.valueOf(!Boolean.parseBoolean(b.getMessage().getString()))))).pos(width / 2 + 10, y).build();
                    } else {
                        EditBox box = new EditBox(font, width / 2 + 10, y, 150, 20, Component.translatable(optionKey + field.getName()));
                        box.setValue(value.getString());
                        control = box;
                    }
                    controls.put(field, addRenderableWidget(control));
                    y += ROW_H;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> minecraft.setScreen(parent)).pos(width / 2 - 154, height - 28).build());
            addRenderableWidget(Button.builder(Component.literal("Save"), b -> save()).pos(width / 2 + 4, height - 28).build());
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
            extractor.centeredText(font, title, width / 2, 16, 0xFFFFFF);
            int y = 40;
            for (Field field : controls.keySet()) {
                extractor.text(font, Component.translatable(optionKey + field.getName()), 10, y + 2, 0xFFFFFF);
                if (field.isAnnotationPresent(ConfigEntry.Gui.Tooltip.class)) {
                    extractor.text(font, Component.translatable(optionKey + field.getName() + ".@Tooltip"), 10, y + 12, 0xAAAAAA);
                }
                y += ROW_H;
            }
        }

        private void save() {
            Object config = holder.getConfig();
            try {
                for (Map.Entry<Field, AbstractWidget> control : controls.entrySet()) {
                    Field field = control.getKey();
                    if (!(control.getValue() instanceof EditBox box)) {
                        field.setBoolean(config, Boolean.parseBoolean(control.getValue().getMessage().getString()));
                        continue;
                    }
                    long value;
                    try {
                        value = Long.parseLong(box.getValue().trim());
                    } catch (NumberFormatException e) {
                        continue; // Not a number: the field keeps its value.
                    }
                    ConfigEntry.BoundedDiscrete bounds = field.getAnnotation(ConfigEntry.BoundedDiscrete.class);
                    if (bounds != null) value = Math.max(bounds.min(), Math.min(bounds.max(), value));
                    field.setInt(config, (int) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            holder.save();
            minecraft.setScreen(parent);
        }
    }
}
