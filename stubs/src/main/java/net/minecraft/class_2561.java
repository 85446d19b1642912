// Stand-in for the game's Text. There are no translations here: a translatable text shows its key.
package net.minecraft;

public class class_2561 {
    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    /** literal */
    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    /** translatable */
    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    /** formatted: a console line has no colours */
    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
