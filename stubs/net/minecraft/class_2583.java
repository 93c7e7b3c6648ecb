package net.minecraft;

/** Stand-in for Minecraft's Style (class_2583): an immutable colour and four flags. */
public record class_2583(class_124 color, boolean bold, boolean italic, boolean underline, boolean strikethrough) {

    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false);

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold, italic, underline, strikethrough);
    }

    public class_2583 method_10982(boolean bold) {
        return new class_2583(color, bold, italic, underline, strikethrough);
    }

    public class_2583 method_10978(boolean italic) {
        return new class_2583(color, bold, italic, underline, strikethrough);
    }

    public class_2583 method_30938(boolean underline) {
        return new class_2583(color, bold, italic, underline, strikethrough);
    }

    public class_2583 method_36141(boolean strikethrough) {
        return new class_2583(color, bold, italic, underline, strikethrough);
    }

    /** The colour and the flags that are on, such as "gold,bold". */
    @Override
    public String toString() {
        return color + (bold ? ",bold" : "") + (italic ? ",italic" : "") + (underline ? ",underline" : "")
                + (strikethrough ? ",strikethrough" : "");
    }
}
