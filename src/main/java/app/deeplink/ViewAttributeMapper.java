/*
 * Static helpers for Android's view inspector and window APIs. Each map method registers one named
 * attribute on a PropertyMapper under the caller's attribute id and returns the property id the
 * mapper assigns, which a caller later uses when reading property values. Tint and tint-mode
 * attributes go through mapObject, auto-size sizes and step through mapInt, and autoSizeTextType
 * through mapIntEnum with a value-to-name function. The remaining helpers create the exception
 * InspectionCompanion throws when properties are read before mapping, and turn off status-bar
 * contrast enforcement on a window.
 */
package app.deeplink;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class ViewAttributeMapper {
    /**
     * constant is the attribute resource id passed through to mapInt, e.g.
     * android.R.attr.autoSizeStepGranularity.
     */
    public static int mapAutoSizeStepGranularity(PropertyMapper mapper, int constant) {
        return mapper.mapInt("autoSizeStepGranularity", constant);
    }

    public static int mapButtonTint(PropertyMapper mapper, int constant) {
        return mapper.mapObject("buttonTint", constant);
    }

    public static int mapButtonTintMode(PropertyMapper mapper, int constant) {
        return mapper.mapObject("buttonTintMode", constant);
    }

    public static int mapCheckMarkTint(PropertyMapper mapper, int constant) {
        return mapper.mapObject("checkMarkTint", constant);
    }

    /**
     * Takes no id parameter and always registers under the framework id
     * android.R.attr.baselineAligned.
     */
    public static int mapBaselineAligned(PropertyMapper mapper) {
        return mapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapBackgroundTint(PropertyMapper mapper, int constant) {
        return mapper.mapObject("backgroundTint", constant);
    }

    /**
     * Same attribute as mapAutoSizeTextTypeAlt: the enum mapping names each autoSizeTextType value.
     */
    public static int mapAutoSizeTextType(PropertyMapper mapper, int constant, IntFunction<String> enumMapping) {
        return mapper.mapIntEnum("autoSizeTextType", constant, enumMapping);
    }

    public static int mapAutoSizeTextTypeAlt(PropertyMapper mapper, int constant, IntFunction<String> enumMapping) {
        return mapper.mapIntEnum("autoSizeTextType", constant, enumMapping);
    }

    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void disableStatusBarContrast(Window window) {
        // setStatusBarContrastEnforced needs API 29; passing false stops the system from adding a
        // contrast scrim behind a transparent status bar.
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapBackgroundTintMode(PropertyMapper mapper, int constant) {
        return mapper.mapObject("backgroundTintMode", constant);
    }

    public static int mapCheckMarkTintMode(PropertyMapper mapper, int constant) {
        return mapper.mapObject("checkMarkTintMode", constant);
    }

    public static int mapTint(PropertyMapper mapper, int constant) {
        return mapper.mapObject("tint", constant);
    }

    public static int mapTintMode(PropertyMapper mapper, int constant) {
        return mapper.mapObject("tintMode", constant);
    }

    public static int mapDrawableTint(PropertyMapper mapper, int constant) {
        return mapper.mapObject("drawableTint", constant);
    }

    public static int mapDrawableTintMode(PropertyMapper mapper, int constant) {
        return mapper.mapObject("drawableTintMode", constant);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper mapper, int constant) {
        return mapper.mapInt("autoSizeMaxTextSize", constant);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper mapper, int constant) {
        return mapper.mapInt("autoSizeMinTextSize", constant);
    }
}
