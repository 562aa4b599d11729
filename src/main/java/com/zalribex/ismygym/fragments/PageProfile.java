/*
 * Builds a personal training schedule as a step-by-step wizard, with one fragment instance for
 * each step of the Page enum read from the "page" argument. Each step lists selectable rows, and
 * openPage checks the current step's choice before opening a new instance for the next step.
 * openPage hands over the selection maps through the setters, so every step shares the same map
 * objects. On the last step, cargaHorarioDatosActuales sends the choices as a remote request, and
 * finCargaDatos passes the returned Horario to loadSchedule. loadSchedule shows it in a pager
 * whose save button stores it in the application and closes the activity.
 */
package com.zalribex.ismygym.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowCentre;
import com.zalribex.ismygym.partials.SchedulePage;
import com.zalribex.ismygym.partials.ZalriBexViewPager;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.ismygym.utils.ZalriBexPagesAdapter;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fragment que se encarga de la carga y generación del horario a través 
 * de varias páginas de selección de las actividades deseadas, días, horarios, etc.
 * 
 */
public class PageProfile extends ParentFragment implements RemoteVOResponseInterface {

	// ----------------------------
	// ---------- TIPOS -----------
	// ----------------------------
	
	
	/**
	 * Enumerado que representa las diferentes páginas por las que se pasa para la generación del horario.
	 * 
	 */
	public enum Page {
		
		/**
		 * Each number must equal the constant's position in declaration order, because getPage
		 * uses it directly as an index into values().
		 */
		ACTIVITIES		(0,	"select_activities",	"no_activities_warning"), 
		DAYS			(1,	"select_available_days", "no_days_warning"), 
		SCHEDULE		(2,	"select_schedule", "no_schedules_warning"), 
		HOURS			(3,	"select_hours", "no_hours"),
		PROPOSED_SCHEDULE(4,	"proposed_schedule", ""); 
		
		/**
		 * Step index, used for navigation and for picking the highlighted step image in
		 * selectStep.
		 */
		private int number;
		/**
		 * String resource name resolved through IMGUtils.getString for the page subtitle.
		 */
		private String subtitleResId;
		private String warningResId;
		private Page(int number, String subtitleResId, String warningResId) {
			this.number = number;
			this.subtitleResId = subtitleResId;
			this.warningResId = warningResId;
		}
		
		
		public int getNumber() {
			return number;
		}
		
		public String getSubtitleResId() {
			return subtitleResId;
		}
		
		public String getWarningResId() {
			return warningResId;
		}
		
		/**
		 * Obtiene una reference de las paginas a partir de su número de página.
		 * @param number Número de página.
		 * @return {@link Page} correspondiente al número o null si no existe.
		 */
		public Page getPage(int number) {
			// Returns null outside 0..4; for example, HOURS (3) +1 gives PROPOSED_SCHEDULE (4),
			// but PROPOSED_SCHEDULE +1 gives 5, which is out of range.
			return number>=0 && number < Page.values().length ? Page.values()[number] : null;
		}
		
		/**
		 * @return La siguiente página o null si no existe.
		 */
		public Page getNextPage() {
			// Null on PROPOSED_SCHEDULE, which is why onCreateView only wires the next button when
			// a next page exists.
			return getPage(getNumber()+1);
		}
		
		/**
		 * @return La página anterior o null si no existe.
		 */
		public Page getPrevPage() {
			// Null on ACTIVITIES, since 0-1 = -1 fails the range check.
			return getPage(getNumber()-1);
		}
	};
	
	// ----------------------------
	// ------- ATRIBUTOS ----------
	// ----------------------------

	/**
	 * Lista de actividades seleccionadas.
	 */
	private Map<Integer, Actividad> actividadesSeleccionadas = new HashMap<Integer, Actividad>();
	
	/**
	 * Días de la semana seleccionados.
	 */
	private Map<Integer, Integer> diasSeleccionados = new HashMap<Integer, Integer>();
	
	/**
	 * Horas del día seleccionadas.
	 */
	private Map<Integer, Integer> horasSeleccionados = new HashMap<Integer, Integer>();
	
	/**
	 * Número de horas de entrenamiento seleccionadas.
	 */
	private int numeroHorasSeleccionadas = -1;
	
	/**
	 * Intento de generación de horario, según el número el resultado varía.
	 */
	private int intentoActual = 0;
	
	/**
	 * Vista pager de páginas con las sesiones del horario generado.
	 */
	private ZalriBexViewPager pager; 
	
	/**
	 * Set de páginas que forman el horario.
	 */
	private List<View> pages;
	
	/**
	 * Horario seleccionado.
	 */
	private Horario horarioSeleccionado;
	
	/**
	 * Contenedor de las filas.
	 */
	private Map<Integer, RowCentre> rowsMap = new HashMap<Integer, RowCentre>();
	
	// ----------------------------
	// ------- LIFECYCLE ----------
	// ----------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent inflates the layout and creates aq, so aq is only usable from this point on.
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._page_profile);
		
		//Fuente para los textos
		Typeface font = ZalriBexUtils.getInstance().getFont("MyriadPro-Regular.otf");
		aq.id(R.id.textBtnNext).typeface(font);
		aq.id(R.id.textBtnOtherSchedule).typeface(font);
		aq.id(R.id.textBtnSaveSchedule).typeface(font);		

		
		Typeface fontQuicksand = ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf");
		TextView textSubtitle = (TextView) v.findViewById(R.id.textSubtitle);
		textSubtitle.setTypeface(fontQuicksand);
		
		// The fragment must be created with a "page" argument; openPage always provides one, and
		// the first screen must as well.
		Page page = (Page) getArguments().getSerializable("page");
		textSubtitle.setText(IMGUtils.getString(page.getSubtitleResId()));
		BoxParent rows = (BoxParent) v.findViewById(R.id.boxRows);
		// Empties the row box before this step's rows are added, so a recreated view does not
		// duplicate them.
		rows.clear();
		if (page == Page.ACTIVITIES) {
			for (Actividad actividad : ZalriBexApplication.getInstance().getActividades()) {
				RowCentre row = (RowCentre) View.inflate(getActivity(), R.layout._row_centre, null);
				row.setTitle(actividad.titulo);
				// Rows start selected when the shared map already holds the key, so going back to
				// a step shows the earlier choices.
				if (actividadesSeleccionadas.keySet().contains(actividad.idActividad)) {
					row.markSelected();
				}
				else {
					row.markUnSelected();
				}
				
				// The activity travels with the listener as mainObject, and the click toggles its
				// presence in the map. The row is found through rowsMap, which is filled below
				// before any click can happen.
				row.setRowOnClickListener(new OnClickListenerWithObject(actividad) {
					
					@Override
					public void onClick(View v, Object mainObject) {
						Actividad actividad = (Actividad) mainObject;
						if (actividadesSeleccionadas.keySet().contains(actividad.idActividad)) {
							actividadesSeleccionadas.remove(actividad.idActividad);
							rowsMap.get(actividad.idActividad).markUnSelected();
						}
						else {
							actividadesSeleccionadas.put(actividad.idActividad, actividad);
							rowsMap.get(actividad.idActividad).markSelected();
						}
					}
				});
				rows.addRow(row);
				rowsMap.put(actividad.idActividad, row);
			}
		}
		else if (page == Page.DAYS) {
			// Days are keys 0 to 6, named Monday to Sunday by getNombreDia; the same integer is
			// both key and value.
			for (int i = 0; i < 7; i ++) {
				RowCentre row = (RowCentre) View.inflate(getActivity(), R.layout._row_centre, null);
				row.setTitle(getNombreDia(i).toUpperCase());
				if (diasSeleccionados.keySet().contains(i)) {
					row.markSelected();
				}
				else {
					row.markUnSelected();
				}
				
				row.setRowOnClickListener(new OnClickListenerWithObject(new Integer(i)) {
					@Override
					public void onClick(View v, Object mainObject) {
						Integer dia = (Integer) mainObject;
						if (diasSeleccionados.keySet().contains(dia)) {
							diasSeleccionados.remove(dia);
							rowsMap.get(dia).markUnSelected();
						}
						else {
							diasSeleccionados.put(dia, dia);
							rowsMap.get(dia).markSelected();
						}
					}
				});
				rows.addRow(row);
				rowsMap.put(i, row);
			}
		}
		else if (page == Page.SCHEDULE) {
			// Time slots 0, 1 and 2 stand for morning, afternoon and night, and are sent as M, T
			// and N in cargaHorarioDatosActuales.
			Integer horarios[] = { 0, 1, 2};
			for (Integer horario : horarios) {
				RowCentre row = (RowCentre) View.inflate(getActivity(), R.layout._row_centre, null);
				row.setTitle(getNombreHorario(horario).toUpperCase());
				if (horasSeleccionados.keySet().contains(horario)) {
					row.markSelected();
				}
				else {
					row.markUnSelected();
				}
				
				row.setRowOnClickListener(new OnClickListenerWithObject(horario) {
					@Override
					public void onClick(View v, Object mainObject) {
						Integer horario = (Integer) mainObject;
						if (horasSeleccionados.keySet().contains(horario)) {
							horasSeleccionados.remove(horario);
							rowsMap.get(horario).markUnSelected();
						}
						else {
							horasSeleccionados.put(horario, horario);
							rowsMap.get(horario).markSelected();
						}
					}
				});
				rows.addRow(row);
				rowsMap.put(horario, row);
			}
		}
		else if (page == Page.HOURS) {
			// Offers 2 to 29 training hours inclusive, 28 rows in all, each formatted from the
			// "horas" string with i.
			for (int i = 2; i < 30; i++) {
				RowCentre row = (RowCentre) View.inflate(getActivity(), R.layout._row_centre, null);
				row.setTitle(String.format(IMGUtils.getString("horas"), i));
				
				if (i == numeroHorasSeleccionadas) {
					row.markSelected();
				}
				else {
					row.markUnSelected();
				}
				
				row.setRowOnClickListener(new OnClickListenerWithObject(new Integer(i)) {
					@Override
					public void onClick(View v, Object mainObject) {
						Integer numeroHoras = (Integer) mainObject;
						// Only one hour count can be chosen: every row is drawn unselected first,
						// then the new count replaces the stored one and its row is marked.
						unSelectAll();
						numeroHorasSeleccionadas = numeroHoras;
						rowsMap.get(numeroHoras).markSelected();
					}
				});
				
				rows.addRow(row);
				rowsMap.put(i, row);
			}
		}
		else if (page == Page.PROPOSED_SCHEDULE) {
			// The last step shows no rows and asks the server for a schedule at once.
			cargaHorarioDatosActuales();
		}
		
		// Declared final so the click listener can capture it.
		final Page nextPage = page.getNextPage(); 
		if (nextPage != null) {
			ImageButton btnNext = (ImageButton) v.findViewById(R.id.btnNext);
			btnNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openPage(nextPage);
				}
			});
		}
		
		
		// Runs after the rows are built, so visibility and step images match the page that was
		// just shown.
		configurePageViews(v, page);		
		
		return v;
	}
	
	/*
	 * Activa/desactiva los diferentes componentes de la página dependiendo de la página mostrada actual {@link Page}
	 */
	private void configurePageViews(View v, Page page) {
		//show/hide botón atrás
		switch (page) {
			case ACTIVITIES:
				// Only the first two steps change the left button; later steps leave it as the
				// previous step set it.
				getParentActivity().hideBtnLeft();
				break;
			case DAYS:
				getParentActivity().showBtnBack();
				break;
		default:
			break;
		}
		
		ImageButton btnNext = (ImageButton) v.findViewById(R.id.btnNext);
		LinearLayout proposedScheduleButtons = (LinearLayout) v.findViewById(R.id.proposedScheduleButtons);
		ZalriBexViewPager schedule = (ZalriBexViewPager) v.findViewById(R.id.schedule);
		ScrollView rowsContainer = (ScrollView) v.findViewById(R.id.container);
		
		//set visibility components
		if (page.getNumber() < Page.PROPOSED_SCHEDULE.getNumber()) {
			// Selection steps show the scrolling rows and the next button; the last step swaps
			// them for the schedule pager and its two buttons.
			btnNext.setVisibility(View.VISIBLE);
			aq.id(R.id.textBtnNext).visible();
			rowsContainer.setVisibility(View.VISIBLE);
			proposedScheduleButtons.setVisibility(View.INVISIBLE);
			schedule.setVisibility(View.GONE);
		}
		else {
			btnNext.setVisibility(View.INVISIBLE);
			aq.id(R.id.textBtnNext).invisible();
			rowsContainer.setVisibility(View.GONE);
			proposedScheduleButtons.setVisibility(View.VISIBLE);
			schedule.setVisibility(View.VISIBLE);
		}
		
		//steps
		selectStep(v, page.getNumber());
		
		
	}
	
	/*
	 * Selecciona el número de paso en la vista.
	 */
	private void selectStep(View v, int step) {
		// The children of stepsContainer are read by position, so their order must match Page
		// numbers 0..4.
		LinearLayout container = (LinearLayout) v.findViewById(R.id.stepsContainer);
		
		for (int i=0; i < container.getChildCount(); i++) {
			ImageView imageStep = (ImageView) container.getChildAt(i);

			// Drawable names are 1-based. On SCHEDULE (step 2) the third child gets "step3_act" and
			// the others get "stepN". Every child of stepsContainer must be an ImageView with
			// matching drawables.
			String resName = "step"+(i+1);
			if (i == step) { //active image
				resName += "_act";
			}
			int resId = getResources().getIdentifier(resName, "drawable", getParentActivity().getPackageName());
			imageStep.setImageResource(resId);
		}
	}
	
	private void loadSchedule(View v, Horario horario) {
		// Called from finCargaDatos with the fragment's current view, so pager and pages always
		// refer to the most recently loaded schedule.
		pager = (ZalriBexViewPager) v.findViewById(R.id.schedule);
		pages = SchedulePage.buildFromHorario(horario, pager, getResources());

		ZalriBexPagesAdapter pagesAdapter = new ZalriBexPagesAdapter(pages, pager);
		pager.setAdapter(pagesAdapter);
		// Keeps up to two pages on each side of the visible one alive in the pager.
		pager.setOffscreenPageLimit(2);
		//ocultar borde verde android
		pager.setHorizontalFadingEdgeEnabled(false);
		
		// The first request sends i=0; after it loads, intentoActual is 1, so a press of the
		// other-schedule button sends i=1, and so on.
		intentoActual++;
		
		//Botón crear. Guarda la info seleccionada y cierra el proceso
		ImageButton btnFin = (ImageButton) getView().findViewById(R.id.btnSaveSchedule);
		// The listeners are attached on every load; the save action reads the horarioSeleccionado
		// field when pressed, so it saves the last schedule received.
		btnFin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZalriBexApplication.getInstance().setHorarioPersonal(horarioSeleccionado);
				// The selected activities are copied into a new list, in the map's iteration
				// order.
				ZalriBexApplication.getInstance().setMisActividades(new LinkedList<Actividad>(actividadesSeleccionadas.values()));
				getParentActivity().finish();
			}
		});
		
		//Botón otro horario
		ImageButton btnOtro = (ImageButton) getView().findViewById(R.id.btnOtherSchedule);
		btnOtro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cargaHorarioDatosActuales();
			}
		});
	}

	/**
	 * The target page is built up front, but nothing is opened if the current step has no
	 * selection yet.
	 */
	private void openPage(Page page) {
		//nueva página
		PageProfile fragment = new PageProfile();
		Bundle args = new Bundle();
		
		//controla que se haya seleccionado algo sino muestra aviso
		Page currentPage = (Page) getArguments().getSerializable("page");
		// Each step has its own rule: at least one activity, day or time slot, or a chosen hour
		// count different from -1.
		if (currentPage == Page.ACTIVITIES) {
			if (actividadesSeleccionadas.size() == 0) {
				getParentActivity().muestraAlert("Debe seleccionar al menos una actividad");
				return;
			}
		}
		else if (currentPage == Page.HOURS) {
			if (numeroHorasSeleccionadas == -1) {
				getParentActivity().muestraAlert("Debe seleccionar el número de horas");
				return;
			}
		}
		else if (currentPage == Page.DAYS) {
			if (diasSeleccionados.size() == 0) {
				getParentActivity().muestraAlert("Debe seleccionar al menos un día de la semana");
				return;
			}
		}
		else if (currentPage == Page.SCHEDULE) {
			if (horasSeleccionados.size() == 0) {
				getParentActivity().muestraAlert("Debe seleccionar al menos un horario");
				return;
			}
		}
		
		// The same map instances are passed on, so later steps and this fragment keep sharing
		// state. intentoActual is not passed, so every new fragment starts at attempt 0.
		args.putSerializable("page", page);
		fragment.setArguments(args);
		fragment.setActividadesSeleccionadas(actividadesSeleccionadas);
		fragment.setDiasSeleccionados(diasSeleccionados);
		fragment.setHorasSeleccionados(horasSeleccionados);
		fragment.setNumeroHorasSeleccionadas(numeroHorasSeleccionadas);
		getParentActivity().openFragment(fragment); 
	}
	
	/**
	 * Carga el horario sugerido con los datos establecidos.
	 */
	private void cargaHorarioDatosActuales() {
		// The Horario instance serves only to issue the request, with this fragment as the
		// callback for the result.
		Horario horarioRequest = new Horario();
		// Builds a query string where each parameter starts with '&'. Example: activities 5 and 8,
		// Monday, afternoon, 4 hours, first try gives "&a[]=5&a[]=8&d[]=0&h[]=T&t=4&i=0". The
		// order of repeated keys follows HashMap iteration.
		String params = "";
		for (Actividad actividad : actividadesSeleccionadas.values()) {
			params += "&a[]="+actividad.idActividad;
		}
		for (Integer dias : diasSeleccionados.values()) {
			params += "&d[]="+dias;
		}
		for (Integer hora : horasSeleccionados.values()) {
			if (hora == 0) params += "&h[]=M";
			else if (hora == 1) params += "&h[]=T";
			else if (hora == 2) params += "&h[]=N";
		}
		params += "&t="+numeroHorasSeleccionadas;
		params	+= "&i="+intentoActual;
		horarioRequest.loadRemoteUrlGet("horario", "generaHorario", params, this);
		// The loading notice stays up until finCargaDatos or errorCargaDatos hides it.
		getParentActivity().muestraCargando(IMGUtils.getString("generando_horario"));
	}
	
	// ----------------------------
	// ------- TEXTOS -------------
	// ----------------------------	
	
	private String getNombreDia(int dia) {
		// Maps 0..6 to Monday..Sunday; any other value gets the "desconocido" string.
		return dia == 0 ? IMGUtils.getString("monday") : dia == 1 ? IMGUtils.getString("tuesday") : dia == 2 ? IMGUtils.getString("wednesday") : dia == 3 ? IMGUtils.getString("thursday") : dia == 4 ? IMGUtils.getString("friday") : dia == 5 ? IMGUtils.getString("saturday") : dia == 6  ? IMGUtils.getString("sunday") : IMGUtils.getString("desconocido");
	}
	
	private String getNombreHorario(Integer horario) {
		// Maps 0, 1 and 2 to morning, afternoon and night, and anything else to "desconocido".
		return horario == 0 ? IMGUtils.getString("morning") : horario == 1 ? IMGUtils.getString("afternoon") : horario == 2 ? IMGUtils.getString("night") : IMGUtils.getString("desconocido");
	}
	
	
	// ----------------------------
	// -------- UTILS--------------
	// ----------------------------
	
	/**
	 * Deseleccionar todos los elementos seleccionables.
	 */
	private void unSelectAll() {
		// Changes only how the rows look, not any selection map; the HOURS click handler then
		// overwrites numeroHorasSeleccionadas itself.
		for(RowCentre row : rowsMap.values()) {
			row.markUnSelected();
		}
	}
	
	// ----------------------------
	// -------- GETTER SETTER -----
	// ----------------------------
	
	public Map<Integer, Actividad> getActividadesSeleccionadas() {
		// Returns the live map, not a copy.
		return actividadesSeleccionadas;
	}

	public void setActividadesSeleccionadas(
			Map<Integer, Actividad> actividadesSeleccionadas) {
		// Stores the given reference, which lets openPage share one map across every step
		// fragment.
		this.actividadesSeleccionadas = actividadesSeleccionadas;
	}

	public Map<Integer, Integer> getDiasSeleccionados() {
		return diasSeleccionados;
	}

	public void setDiasSeleccionados(Map<Integer, Integer> diasSeleccionados) {
		this.diasSeleccionados = diasSeleccionados;
	}

	public Map<Integer, Integer> getHorasSeleccionados() {
		return horasSeleccionados;
	}

	public void setHorasSeleccionados(Map<Integer, Integer> horasSeleccionados) {
		this.horasSeleccionados = horasSeleccionados;
	}

	/**
	 * -1 means no hour count has been chosen yet.
	 */
	public int getNumeroHorasSeleccionadas() {
		return numeroHorasSeleccionadas;
	}

	public void setNumeroHorasSeleccionadas(int numeroHorasSeleccionadas) {
		this.numeroHorasSeleccionadas = numeroHorasSeleccionadas;
	}

	// ----------------------------
	// -- REMOTE VO INTERFACES ----
	// ----------------------------
	
	@Override
	public void finCargaDatos(RemoteVO peticion) {
		// An empty result list and a schedule whose getTotal() is 0 both lead to the same alert.
		boolean error = false;
		if (peticion.getListado().size() >= 1)  {
			// Only the first returned schedule is used, and only when it holds sessions.
			Horario horario = (Horario)peticion.getListado().get(0);
			if (horario.getTotal() == 0) {
				error = true;
			}
			else {			
				horarioSeleccionado = horario;
				// A view already gone (the screen was left meanwhile) has nothing to show it in
				if (getView() != null) {
					loadSchedule(getView(), horarioSeleccionado);
				}
			}
		}
		else {
			error = true;
		}
		if (error) {
			// These ParentFragment helpers do nothing when the fragment has no parent activity.
			muestraAlert("No se ha podido generar un horario con los datos facilitados. Inténtelo de nuevo");
		}
		// Runs on every outcome, so the loading notice from cargaHorarioDatosActuales is always
		// removed.
		ocultaCargando();

	}

	@Override
	public void errorCargaDatos(RemoteVO peticion) {
		// Unlike finCargaDatos, these calls reach the activity directly, without checking for
		// null.
		getParentActivity().muestraAlertError();
		getParentActivity().ocultaCargando();
	}

	@Override
	public void setupTexts() {
		// ParentFragment.onStart calls this, so it runs after onCreateView each time the fragment
		// starts.
		super.setupTexts();
		aq.id(R.id.textTitle).text(IMGUtils.getString("creating_profile"));
		aq.id(R.id.textSubtitle).text(IMGUtils.getString("select_activities"));
		aq.id(R.id.textBtnOtherSchedule).text(IMGUtils.getString("otro_horario"));
		aq.id(R.id.textBtnSaveSchedule).text(IMGUtils.getString("guardar"));
		aq.id(R.id.textBtnNext).text(IMGUtils.getString("siguiente"));
	}

}
