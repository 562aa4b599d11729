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

/**
 * Pagina de reserva
 */
public class ReservaPage extends LinearLayout{
	/**
	 * Inicializaciones
	 */
	public ReservaPage(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Inicializacion una vez se haya inflado la vista
	 */
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			// Every child of boxRows is cast to RowSchedule and its description cleared; any other
			// child type throws ClassCastException.
			getTextDay().setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
			LinearLayout rows=(LinearLayout)findViewById(R.id.boxRows);
			for(int contF=0; contF<rows.getChildCount(); contF++){
				RowSchedule row=((RowSchedule)rows.getChildAt(contF));
				row.setDescription("");
			}
		}
	}
	
	/**
	 * Asignacion del dia a la pagina
	 */
	public void setTextDay(String texto){
		getTextDay().setText(texto);
	}
	public void setBtnPreviousListener(OnClickListener listener){
		getBtnPrevious().setOnClickListener(listener);
	}
	public void setBtnNextListener(OnClickListener listener){
		getBtnNext().setOnClickListener(listener);
	}
	
	/**
	 * Recuperacion de los controles de la pagina
	 */
	public TextView getTextDay(){
		return (TextView)findViewById(R.id.textWeekDay);
	}
	public ImageButton getBtnPrevious(){
		return (ImageButton)findViewById(R.id.btnPrevious);
	}
	public ImageButton getBtnNext(){
		return (ImageButton)findViewById(R.id.btnNext);
	}
	
	/**
	 * Construccion de las paginas a aprtir de una lista de horarios
	 */
	public static LinkedList<View> buildFromHorario(Horario horario, final ZalriBexViewPager pager, Resources resources){
		LinkedList<View> retorno=new LinkedList<View>();
		
		List<ActividadHorario> horariosDia;
		ReservaPage ultimaPagina=null;
		/*Calculamos el rango de semanas*/
		int repeatLoop=1; /*Se carga un bucle ya que si es otra semana hay que leer mas datos*/
		boolean twoWeeks=false;
		// With a second week the do-while runs twice. The first pass reads dia0..dia6 and the
		// second pass reads dia7..dia13. Without one, a single pass reads dia0..dia6.
		if(horario.isAvailableSecondWeek()){
			repeatLoop=2;
			twoWeeks=true;
		}
		/*Recorremos los dias 2 semanas*/
		int diasHorarios=0;
		do{
			// The counter is decremented first, so repeatLoop==0 marks the last pass. With
			// twoWeeks, that pass is the second week.
			repeatLoop--;
			
			/*Rellenamos un ViewPager con paginas de reserva*/
			WeekDay[] listaDias=WeekDay.values();
			for(WeekDay dia: listaDias){
				// A page is inflated for every weekday but kept only if that day has entries.
				ReservaPage page=(ReservaPage)View.inflate(ZalriBexApplication.getContext(), R.layout._reserva_page, null);
				BoxParent boxReserva=(BoxParent)page.findViewById(R.id.boxRows);
				
				horariosDia=new LinkedList<ActividadHorario>();
				
				boxReserva.clear();
				
				/*Recuperamos los datos del dia*/
				if(dia==WeekDay.MONDAY){
					if(twoWeeks&&repeatLoop==0){
						// horariosDia takes the Horario's own list and size() is read on it, so
						// these lists are expected to be non-null.
						horariosDia=horario.dia7;
					}else{
						horariosDia=horario.dia0;
					}
				}else if(dia==WeekDay.TUESDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia8;
					}else{
						horariosDia=horario.dia1;
					}
				}else if(dia==WeekDay.WEDNESDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia9;
					}else{
						horariosDia=horario.dia2;
					}
				}else if(dia==WeekDay.THURSDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia10;
					}else{
						horariosDia=horario.dia3;
					}
				}else if(dia==WeekDay.FRIDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia11;
					}else{
						horariosDia=horario.dia4;
					}
				}else if(dia==WeekDay.SATURDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia12;
					}else{
						horariosDia=horario.dia5;
					}
				}else if(dia==WeekDay.SUNDAY){
					if(twoWeeks&&repeatLoop==0){
						horariosDia=horario.dia13;
					}else{
						horariosDia=horario.dia6;
					}
				}
				
				/*Construimos el dia*/
				String textoDia=IMGUtils.getString(dia.getStringResId()).toUpperCase();
				
				/*Si hay horarios para ese dia añadimos la fecha*/
				if(horariosDia.size()>0){
					// The date comes from the day's first entry, for example the upper-cased day
					// name, a space, then getFechaFormateado().
					textoDia+=" "+horariosDia.get(0).getFechaFormateado();
				}
				page.setTextDay(textoDia);
				
				/*Si hay datos repleno la misma*/
				if(horariosDia.size()!=0){
					/*Ocultamos el Previous de la primera pagina*/
					if(diasHorarios==0){
						page.getBtnPrevious().setVisibility(View.INVISIBLE);
					}
					
					/*Añadimos eventos*/
					page.setBtnPreviousListener(new OnClickListener(){
						public void onClick(View v){
							pager.prevPage();
						}
					});
					page.setBtnNextListener(new OnClickListener(){
						public void onClick(View v){
							pager.nextPage();
						}
					});
					
					/*Añadimos las horas con sus actividades*/
					for(ActividadHorario actividadHorario: horariosDia){
						RowReserva row=(RowReserva)View.inflate(ZalriBexApplication.getContext(), R.layout._row_reserva, null);
						row.setReservable(actividadHorario, horario);
						row.setHorarioActividad(actividadHorario.horaDesde+" - "+actividadHorario.horaHasta, actividadHorario.nombreActividad);
						boxReserva.addRow(row);
					}
					
					retorno.add(page);
					ultimaPagina=page;
					diasHorarios++;
				}
			}
		}while(repeatLoop>0);
		
		/*Ocultamos el Next el la ultima page*/
		if(ultimaPagina!=null){
			// Next is hidden only after the loop, because the last kept page is unknown until
			// then. With no entries the list is empty and nothing is hidden.
			ultimaPagina.getBtnNext().setVisibility(View.INVISIBLE);
		}
		
		return retorno;
	}
}
