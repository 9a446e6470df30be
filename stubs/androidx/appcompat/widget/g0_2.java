// Stand-in for androidx.appcompat (not served here): names the values of autoSizeTextType for
// the view inspector.
package androidx.appcompat.widget;

import java.util.function.IntFunction;

public class g0_2 implements IntFunction<String> {
    @Override
    public String apply(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "uniform";
            default:
                return String.valueOf(value);
        }
    }
}
