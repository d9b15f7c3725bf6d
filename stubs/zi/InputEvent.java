// Stand-in for the keyboard engine's input event: a key code or a text, where it was typed, and
// the flag that carries special codes (delete -5, options -6, language -10, emoji -11, text -4).
package zi;

public class InputEvent {
    public int code;
    public int meta;
    public String text;
    public int x;
    public int y;
    public boolean press;
    public int flag;

    public static InputEvent create(int code, int meta, String text, int x, int y, boolean press) {
        InputEvent e = new InputEvent();
        e.code = code;
        e.meta = meta;
        e.text = text;
        e.x = x;
        e.y = y;
        e.press = press;
        return e;
    }

    public static InputEvent fromText(String text, int flag) {
        InputEvent e = create(-1, 0, text, -1, -1, false);
        e.flag = flag;
        return e;
    }
}
