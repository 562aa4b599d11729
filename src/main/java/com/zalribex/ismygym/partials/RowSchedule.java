/*
 * A schedule row that fills the two text views inherited from RowParent with a time range and
 * either weekdays or an activity name, setting the bold Quicksand font on one of them.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalribex.ismygym.utils.ZalriBexUtils;

public class RowSchedule extends RowParent {

    public RowSchedule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
        }

    }

    /**
     * Shows the weekday text as the title in bold and the time range as the plain description.
     */
    public void setDiasYHorario(String diasSemana, String horario) {
        TextView title = getTitleText();
        Typeface typeface = ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf");
        title.setTypeface(typeface);
        title.setText(diasSemana);

        TextView descripcion = getDescriptionText();
        descripcion.setText(horario);
    }

    /**
     * Used by SchedulePage.buildFromHorario: the time range goes in the title and the activity
     * name, in bold, in the description.
     */
    public void setHorarioActividad(String horario, String actividad) {
        TextView descripcion = getDescriptionText();
        descripcion.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
        descripcion.setText(actividad);

        TextView txHorario = getTitleText();
        txHorario.setText(horario);
    }

}
