// Stand-in for androidx percentlayout's PercentLayoutHelper: the percentages of a child's size.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {
    public static class PercentLayoutInfo {
        /** Width as a fraction of the parent's width; below 0 means unset. */
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }
}
