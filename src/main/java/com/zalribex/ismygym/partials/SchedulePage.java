/*
 * Builds and drives the pages of a weekly schedule pager. buildFromHorario inflates one page for
 * each weekday that has activities and fills it with one RowSchedule per activity from the
 * matching dia0 to dia6 list. It wires each page's previous and next buttons to the
 * ZalriBexViewPager passed in. onFinishInflate sets the weekday font and blanks the description of
 * every row the layout declares. The controls of a page are looked up by id on each access rather
 * than kept in fields.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.ActividadHorario;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.enumeration.WeekDay;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.LinkedList;
import java.util.List;

public class SchedulePage extends LinearLayout {

    public SchedulePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Outside the layout editor, every child of boxRows must be a RowSchedule, or the cast fails.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
        } else {
            getTextDay().setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));

            LinearLayout rows = (LinearLayout) findViewById(R.id.boxRows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                RowSchedule view = (RowSchedule) rows.getChildAt(i);
                view.setDescription("");
            }
        }

    }

    public void setTextDay(String day) {
        getTextDay().setText(day);
    }

    public void setBtnPreviousListener(OnClickListener listener) {
        getBtnPrevious().setOnClickListener(listener);
    }

    public void setBtnNextListener(OnClickListener listener) {
        getBtnNext().setOnClickListener(listener);
    }

    public TextView getTextDay() {
        return (TextView) findViewById(R.id.textWeekDay);
    }

    public ImageButton getBtnPrevious() {
        return (ImageButton) findViewById(R.id.btnPrevious);
    }

    public ImageButton getBtnNext() {
        return (ImageButton) findViewById(R.id.btnNext);
    }

    /**
     * Returns the pages in WeekDay order and skips days with an empty list, so the result can hold
     * anywhere from zero to seven pages. Each day's list is read from horario and its size is
     * checked, so dia0 to dia6 must be non-null. Pages are inflated with the application context.
     */
    public static LinkedList<View> buildFromHorario(final Horario horario, final ZalriBexViewPager pager, Resources res) {

        int diasHorarios = 0;
        SchedulePage ultimaPagina = null;
        LinkedList<View> pages = new LinkedList<View>();
        for (final WeekDay day : WeekDay.values()) {

            final SchedulePage page = (SchedulePage) View.inflate(ZalriBexApplication.getContext(), R.layout._schedule_page, null);
            BoxParent rows = (BoxParent) page.findViewById(R.id.boxRows);
            List<ActividadHorario> horariosDia = new LinkedList<ActividadHorario>();

            // The day label comes from the WeekDay string resource, upper-cased.
            page.setTextDay(IMGUtils.getString(day.getStringResId()).toUpperCase());

            rows.clear();
            // dia0 holds Monday and so on, up to dia6 for Sunday.
            if (day == WeekDay.MONDAY) {
                horariosDia = horario.dia0;
            } else if (day == WeekDay.TUESDAY) {
                horariosDia = horario.dia1;
            } else if (day == WeekDay.WEDNESDAY) {
                horariosDia = horario.dia2;
            } else if (day == WeekDay.THURSDAY) {
                horariosDia = horario.dia3;
            } else if (day == WeekDay.FRIDAY) {
                horariosDia = horario.dia4;
            } else if (day == WeekDay.SATURDAY) {
                horariosDia = horario.dia5;
            } else if (day == WeekDay.SUNDAY) {
                horariosDia = horario.dia6;
            }

            // Si no hay actividades, no se añade esta página
            if (horariosDia.size() == 0) {
                // An empty day is skipped before its buttons are set up and is not counted, so
                // diasHorarios counts only the pages that were added.
                continue;
            }

            // El boton previous será visible, en general, en todas las paginas menos la primera
            // El boton next será visible en todas las paginas menos la ultima
            if (diasHorarios == 0) {
                // Previous is hidden on the first page added, when diasHorarios is 0, and next is
                // hidden here only for Sunday. Example: with activities only on Tuesday and
                // Sunday, Tuesday hides previous and Sunday hides next.
                page.getBtnPrevious().setVisibility(View.INVISIBLE);
            } else if (WeekDay.SUNDAY.equals(day) == true) {
                page.getBtnNext().setVisibility(View.INVISIBLE);
            }

            // The buttons only move the shared pager; they do not know which page they sit on.
            page.setBtnPreviousListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pager.prevPage();
                }
            });

            page.setBtnNextListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pager.nextPage();
                }
            });

            // Each activity becomes a row that shows "horaDesde - horaHasta", such as "09:00 -
            // 10:00", together with the activity name.
            for (ActividadHorario actividadHorario : horariosDia) {
                RowSchedule row = (RowSchedule) View.inflate(ZalriBexApplication.getContext(), R.layout._row_schedule, null);
                row.setHorarioActividad(actividadHorario.horaDesde + " - " + actividadHorario.horaHasta, actividadHorario.nombreActividad);
                rows.addRow(row);
            }

            pages.add(page);
            ultimaPagina = page;

            // Incrementa el numero de días con horario de actividades
            diasHorarios++;
        }

        // La última página siempre tiene el "next" invisible
        if (ultimaPagina != null) {
            // Hides next on the last page added, which covers weeks whose last active day is not
            // Sunday; when no page was added, nothing is done.
            ultimaPagina.getBtnNext().setVisibility(View.INVISIBLE);
        }

        return pages;
    }
}
