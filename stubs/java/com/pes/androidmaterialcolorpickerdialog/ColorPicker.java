// Stand-in for ColorPicker of the colour picker library com.pes.materialcolorpicker:library, which no
// registry serves. A Dialog whose red, green and blue sliders choose a colour, with only the members
// RatingEditActivity calls: the (Activity, red, green, blue) constructor, getColor() and the
// okColorButton button in its layout (show, dismiss and findViewById come from Dialog).
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private int red;
    private int green;
    private int blue;
    private View preview;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.materialcolorpicker__dialog);
        preview = findViewById(R.id.materialcolorpicker__preview);
        slider(R.id.materialcolorpicker__red, red);
        slider(R.id.materialcolorpicker__green, green);
        slider(R.id.materialcolorpicker__blue, blue);
        preview.setBackgroundColor(getColor());
    }

    private void slider(int id, int value) {
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.materialcolorpicker__red) {
            red = progress;
        } else if (seekBar.getId() == R.id.materialcolorpicker__green) {
            green = progress;
        } else {
            blue = progress;
        }
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** The chosen colour, opaque. */
    public int getColor() {
        return Color.rgb(red, green, blue);
    }
}
