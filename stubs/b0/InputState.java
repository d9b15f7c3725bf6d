// Stand-in for the keyboard engine's input state: which editing state an input belongs to.
package b0;

public class InputState {
    public final int id;
    public final String subtypeId;

    public InputState(int id, String subtypeId) {
        this.id = id;
        this.subtypeId = subtypeId;
    }
}
