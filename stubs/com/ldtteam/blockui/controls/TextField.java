// Stand-in for blockui's text field.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

public class TextField extends Pane
{
    private String text = "";

    public TextField(String id)
    {
        super(id);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
