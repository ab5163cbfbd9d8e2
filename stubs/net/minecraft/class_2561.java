// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String string) { return new class_5250(string, null); }
    static class_5250 method_43473() { return method_43470(""); }
    class_5250 method_27661();
}
