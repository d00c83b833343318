// Stand-in for blockui's button: a click calls its handler.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

public class Button extends Pane
{
    private final Runnable handler;

    public Button(String id, Runnable handler)
    {
        super(id);
        this.handler = handler;
    }

    public void click()
    {
        handler.run();
    }
}
