// Stand-in for Minecraft's TextCodecs (class_8824): text as its string and colour.
package net.minecraft;

public final class class_8824 {
    public static final class_9139<class_9129, class_2561> field_48540 = class_9139.of((buf, text) -> {
        class_5250 copy = text.method_27661();
        buf.writeString(copy.string);
        buf.writeString(copy.color == null ? "" : copy.color.name());
    }, buf -> {
        class_5250 text = class_2561.method_43470(buf.readString());
        String color = buf.readString();
        return color.isEmpty() ? text : text.method_27692(class_124.valueOf(color));
    });
}
