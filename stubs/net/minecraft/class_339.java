// Stand-in for Minecraft's ClickableWidget (class_339): position, label, active and visible flags.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) { this.message = message; }

    public class_2561 getMessage() { return message; }

    abstract String describe();
}
