package zallerio;

import com.bralerix.app.data.model.common.Item;

/**
 * One cell of a cool-font preview grid: a letter (or letter pair, or word) already drawn in the
 * font. spanCount is how many grid columns the cell takes. Callers read the text as both text and
 * content, so this model is written in Java.
 */
public class ZalleRioLetter implements Item {
    private final String text;
    private final int spanCount;
    private boolean selected;

    public ZalleRioLetter(String text) {
        this(text, 1);
    }

    public ZalleRioLetter(String text, int spanCount) {
        this.text = text;
        this.spanCount = spanCount;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return text;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** Marks the cell as the one the user tapped last. */
    public void select() {
        selected = true;
    }
}
