// Stand-in for androidx.appcompat (not served here): names the values of autoSizeTextType for
// the other view inspector, as g0_2 does.
package androidx.appcompat.widget;

public final class j1_2 extends g0_2 {
}
