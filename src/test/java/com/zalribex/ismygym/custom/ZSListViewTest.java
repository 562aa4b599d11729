/*
 * Tests the extra rows a ZSListView adds after its data, through an anonymous subclass whose data
 * is the shared datos list and whose page loads are only recorded in paginas. With the no-results
 * cell on and no data, the list has one row showing the given text, and once data exists a data
 * row takes its place. With loading not finished, the first reload asks for page 1 and shows only
 * a loading row, and later reloads keep a loading row after the data.
 */
package com.zalribex.ismygym.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.partials.RowCentre;
import com.zalribex.ismygym.partials.ZSRowLoading;
import com.zalribex.ismygym.partials.ZSRowNoResults;
import com.zalribex.worldfitcarballo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The list's extra rows after the data: "no results" and "loading". */
public class ZSListViewTest extends AppTest {

	/**
	 * getData returns this very list, so a test adds items here and calls reloadContenidos to
	 * change the rows.
	 */
	private final List<Object> datos = new ArrayList<>();
	/**
	 * Page numbers passed to loadNextPageList, in call order.
	 */
	private final List<Integer> paginas = new ArrayList<>();

	private ZSListView lista() {
		return new ZSListView(app()) {
			@Override
			public void loadNextPageList(Object current, int currentPage) {
				paginas.add(currentPage);
			}

			@Override
			public int[] getListViewItemLayoutIds() {
				// One data-row layout; bindDataList casts each view to RowCentre and each item to
				// String.
				return new int[] {R.layout._row_centre};
			}

			@Override
			public List<Object> getData() {
				return datos;
			}

			@Override
			public void onSelectedItem(Object data, View v, int position, long id) {
			}

			@Override
			public void bindDataList(AQuery aq, Object data, int position, View view, ViewGroup parent) {
				((RowCentre) view).setTitle((String) data);
			}

			@Override
			public RelativeLayout getRelativeLayoutWrapper() {
				return null;
			}

			@Override
			public void onRefresh(ZSListView listv) {
			}
		};
	}

	@Test
	public void anEmptyFinishedListShowsTheNoResultsRow() {
		ZSListView lista = lista();
		lista.setShowNoResultsCell(true);
		lista.setTextNoResults("Sin resultados");
		lista.reloadContenidos();
		assertEquals(1, lista.getCount());
		View fila = lista.getAdapter().getView(0, null, lista);
		assertTrue(fila instanceof ZSRowNoResults);
		assertEquals("Sin resultados", ((android.widget.TextView) fila.findViewById(R.id.textNoResults)).getText().toString());

		datos.add("Demo Gym");
		lista.reloadContenidos();
		// Still one row: the data row replaces the no-results row instead of adding to it.
		assertEquals(1, lista.getCount());
		assertTrue(lista.getAdapter().getView(0, null, lista) instanceof RowCentre);
	}

	@Test
	public void anUnfinishedListEndsWithTheLoadingRowAndAsksForTheFirstPage() {
		ZSListView lista = lista();
		lista.setEndLoadingItems(false);
		lista.reloadContenidos();
		assertEquals(List.of(1), paginas);
		assertEquals(1, lista.getCount());
		assertTrue(lista.getAdapter().getView(0, null, lista) instanceof ZSRowLoading);

		datos.add("Demo Gym");
		lista.setLoadingRemoteItems(false);
		lista.reloadContenidos();
		assertEquals(2, lista.getCount());
		// The loading row stays last, after the one data row.
		assertTrue(lista.getAdapter().getView(1, null, lista) instanceof ZSRowLoading);
	}
}
