// Stand-in for AutoConfig's @ConfigEntry annotations that the mod uses on its config fields.
package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ConfigEntry {
    @Retention(RetentionPolicy.RUNTIME)
    @interface BoundedDiscrete {
        long min() default 0;

        long max();
    }

    interface Gui {
        @Retention(RetentionPolicy.RUNTIME)
        @interface Tooltip {
        }

        @Retention(RetentionPolicy.RUNTIME)
        @interface Excluded {
        }
    }
}
