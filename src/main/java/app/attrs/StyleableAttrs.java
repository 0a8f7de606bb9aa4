/*
 * Two constant integer arrays of attribute identifiers, one named for layouts and one for images.
 */
package app.attrs;

public abstract class StyleableAttrs {
    public static final int[] layoutAttrs = {2130903759, 2130904240};
    public static final int[] imageAttrs = {16842931, 2130903775, 2130903776, 2130903777, 2130903826, 2130903836, 2130903837};
}
