// Stand-in for the keyboard engine's suggestion (a word offered above the keys).
package gb;

public class Suggestion {
    public final String text;

    public Suggestion(String text) {
        this.text = text;
    }
}
