package ui;

/** What a held key repeats while the floating burst runs: the text it types. */
public final class FloatingTarget {
    private final String text;

    public FloatingTarget(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
