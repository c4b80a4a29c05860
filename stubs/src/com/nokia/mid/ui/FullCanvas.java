// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that
// takes the whole screen. Only what the game uses is here.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
