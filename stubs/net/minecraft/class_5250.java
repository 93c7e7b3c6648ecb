package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's MutableText (class_5250): its own string, its style and appended parts. */
public class class_5250 implements class_2561 {

    private final String string;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String string) {
        this.string = string;
    }

    public class_5250 method_27696(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The whole text, a styled part written as {style:text}, for example "{gray:An} {gold:Hello}". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(string);
        siblings.forEach(text::append);
        return style.equals(class_2583.field_24360) ? text.toString() : "{" + style + ":" + text + "}";
    }
}
