// Stand-in for the keyboard engine's input presenter: after a keyboard is (re)loaded it starts a
// fresh input state for the editor.
package input;

import app.keyboard.presenter.KeyboardController;
import zi.InputManager;

public class InputPresenter {
    private final KeyboardController controller;

    public InputPresenter(KeyboardController controller) {
        this.controller = controller;
    }

    public void refresh() {
        InputManager.getInstance().reset();
    }
}
