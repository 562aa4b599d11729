/*
 * ListView that builds its own adapter from subclass callbacks: getData supplies the backing list,
 * bindDataList fills rows and loadNextPageList fetches pages. Paging state (page number, loading
 * and end flags) decides when a loading row or a no-results row is appended. It also decides when
 * nextPage fires, either from checkLoad on an initial-size list or from getView reaching the last
 * data rows. Optional pull-to-refresh tracks vertical drags at the top and shifts the list under a
 * header text in the wrapper. A release past the threshold calls onRefresh, first clearing the
 * data and restarting paging if auto refresh is on.
 */
package com.zalribex.ismygym.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.partials.ZSRowLoading;
import com.zalribex.ismygym.partials.ZSRowNoResults;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

public abstract class ZSListView extends ListView {
	private boolean loadingRemoteItems = false; //boolean para saber si esta cargando mas clases o no	
	private boolean endLoadingItems = false; //boolean para saber si se han cargado o no todas las clases
	private boolean autoLoadItems = false;  //boolean para saber si cargar mas clases automaticamente o no
	private boolean pullToRefresh = false; //boolean para saber si se va a mostrar el pull to refresh.
	private boolean autoRefreshListOnPullRefresh = false; //boolean para saber si vamos a reiniciar los adaptadores en el pull refresh
	protected CustomAdapter contentAdapter;
	/**
	 * This holds the last page requested; nextPage increments it before calling loadNextPageList,
	 * so a fresh list asks for page 1.
	 */
	private int currentPage = 0;
	/**
	 * This counts the rows getData holds before any page loads; checkLoad, the no-results test and
	 * the prefetch trigger all compare against it.
	 */
	private int initialRowsCont = 0;

	
	private TextView textReload;
	private boolean dragging = false;
	private Point initPoint;
	/**
	 * This is the current downward pull in pixels; onDraw translates by it while dragging, and the
	 * release test compares it with the threshold.
	 */
	private int lastOffset;
	private boolean showNoResultsCell = false;
	private String textNoResults;
	

	/**
	 * The first argument is the row that triggered the request, or null from checkLoad.
	 * loadingRemoteItems stays true until setLoadingRemoteItems(false) is called, and while it is
	 * true no further page is requested.
	 */
	public abstract void loadNextPageList(Object current, int currentPage);
	
	/**
	 * The indexes into this array are the values ZSListView.getItemViewType returns; the adapter
	 * appends its no-results and loading layouts after them.
	 */
	public abstract int[] getListViewItemLayoutIds();
	
	public abstract List<Object> getData();
	
	public abstract void onSelectedItem(Object data, View v, int position, long id);
	
	public abstract void bindDataList(AQuery aq, Object data, int position, View view, ViewGroup parent);
	
	public abstract RelativeLayout getRelativeLayoutWrapper();
	
	public abstract void onRefresh(ZSListView listv);
	
	public static class EmptyView {
		private int type = 0;
		
		public EmptyView() {
			
		}
		
		public EmptyView(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
	}
	
	public ZSListView(Context context) {
		this(context, null);
    	
    }
	
	public ZSListView(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}
	
	
	/**
	 * getRelativeLayoutWrapper is called here, inside the ListView constructor and before subclass
	 * field initialisers run, so an implementation must not depend on those fields.
	 */
	public ZSListView(Context context, AttributeSet attrs, RelativeLayout.LayoutParams lp) {
        super(context, attrs);
        
        // This starts with loading ended, so getCount adds no loading row and checkLoad requests
        // nothing until setEndLoadingItems(false) is called.
        this.endLoadingItems = true;
        
        
        //inicializamos el pull to refresh
        if (getRelativeLayoutWrapper() != null) {
        	// pullToRefresh is still false at this point, so this call only clears the touch
        	// listener; setPullToRefresh(true) later builds the header and the drag handling.
        	initPullToRefresh();
        	getRelativeLayoutWrapper().addView(this);
		}
        
        //inicializamos el layout
        if (lp != null) {
			setLayoutParams(lp);
		} else {
			setLayoutParams(
					new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.MATCH_PARENT));
			
			
		}	
        
        setSelector(android.R.color.transparent);
        setDivider(null);
        setDividerHeight(0);
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
        
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        setBackgroundColor(Color.TRANSPARENT);
        
        setCacheColorHint(Color.TRANSPARENT);
        
        //listener del item
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Positions past the data, which belong to the loading or no-results row, are
            	// ignored.
            	if (position < getData().size()) {
					Object item = getData().get(position);
	            	onSelectedItem(item, view, position, id);
				}
            }

        });
        
    }
	
	@Override
	public void onFinishInflate() {
        super.onFinishInflate();
        isInEditMode();
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		if (dragging) {
			canvas.translate(0, lastOffset);
		}
		super.onDraw(canvas);
	}
	
	public String getTextNoResults() {
		return textNoResults;
	}

	public void setTextNoResults(int textNoResults) {
		setTextNoResults(getContext().getString(textNoResults));
	}
	
	public void setTextNoResults(String textNoResults) {
		this.textNoResults = textNoResults;
	}

	public boolean getShowNoResultsCell() {
		return showNoResultsCell;
	}

	public void setShowNoResultsCell(boolean showNoRowsCell) {
		this.showNoResultsCell = showNoRowsCell;
	}
	
	/**
	 * The header text goes in at index 0 of the wrapper, below the list, and moveDraggedViewTo
	 * sets its height to the pull offset.
	 */
	private void initPullToRefresh() {
		if (!pullToRefresh) {
			setOnTouchListener(null);
		} else {
			if (getRelativeLayoutWrapper() == null) {
				throw new RuntimeException("No se puede añadir el pullToRefresh si no se incluye el RelativeLayoutWrapper");
			}
			
			//inicializamos el texto de recarga
			textReload = new TextView(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
			textReload.setLayoutParams(lp);
			textReload.setText(R.string.pull_to_refresh);
			textReload.setTypeface(null, Typeface.BOLD_ITALIC);
			textReload.setGravity(Gravity.CENTER);
			textReload.setVisibility(View.GONE);
			textReload.setHeight(0);
			getRelativeLayoutWrapper().addView(textReload, 0);
			
			setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int offset = 0;
					// For example, a 1000 px tall list gives a maxOffset of 200 and a limitOffset
					// of 180, so the pull stops at 200 px and a refresh needs at least 180.
					final int maxOffset = (int) (getHeight() * 0.2f);
					final int limitOffset = (int) (maxOffset * 0.9);
					
					if (ZSListView.this.isOnTop()) {
						textReload.setVisibility(View.VISIBLE);
						
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								initPoint = new Point((int) event.getRawX(), (int) event.getRawY());
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_OUTSIDE:
								if (dragging) {
									// Releasing after pulling to limitOffset or beyond triggers
									// the refresh; a shorter pull only springs back.
									if (lastOffset >= limitOffset) {
										Log.d("ismygym", "Llamamos al listener de recarga");
										// The data is cleared to size 0 and paging restarted
										// before onRefresh, so checkLoad asks for page 1 only when
										// initialRowsCont is 0.
										if (autoRefreshListOnPullRefresh) {
											// borramos los datos
											if (getData() != null) {
												getData().clear();
											}
											
											//reiniciamos la pagina
											setCurrentPage(0);
											
											// indicamos por si existe algún efecto escuchando los cambios
											setLoadingRemoteItems(false);
											
											// indicamos que el listado NO ha terminado
											setEndLoadingItems(false);
											
											// forzamos la carga del siguiente listado
											checkLoad();
										}
										
										onRefresh(ZSListView.this);										
									}
									
									dragging = false;
									moveDraggedViewTo(0, 300);
								}
								
								initPoint = null;
								lastOffset = 0;
								textReload.setText(R.string.pull_to_refresh);
								break;
							case MotionEvent.ACTION_MOVE:
								if (initPoint == null) {
									initPoint = new Point((int) event.getRawX(), (int) event.getRawY());
								}
								
								// A drag becomes a pull once vertical travel exceeds twice the
								// horizontal travel, for example 30 px down and 10 px sideways.
								// From then on it stays a pull for the rest of the gesture, and
								// the parent is told not to intercept.
								if (dragging || Math.abs(initPoint.y - event.getRawY()) > 2 * Math.abs(initPoint.x - event.getRawX()))	{
									dragging = true;
									ZSListView.this.getParent().requestDisallowInterceptTouchEvent(true);
								} else {
									ZSListView.this.getParent().requestDisallowInterceptTouchEvent(false);
								}		
								// Downward pull is capped at maxOffset; an upward drag leaves the list in place.
								offset = (int) Math.max(0, Math.min(event.getRawY() - initPoint.y, maxOffset));
								// The label reads lastOffset from the previous move, because
								// moveDraggedViewTo updates it only after this check.
								if (lastOffset >= limitOffset) {
									textReload.setText(R.string.release_to_refresh);
								} else {
									textReload.setText(R.string.pull_to_refresh);
								}
								// While dragging, the zero duration only stores the offset and
								// redraws; before dragging starts, it runs a zero-length animation
								// instead.
								moveDraggedViewTo(offset, 0);
								break;
						}
					} else {
						// no estamos en el top reseteamos todo
						initPoint = null;
						lastOffset = 0;
						dragging = false;
						textReload.setVisibility(View.GONE);
					}
					// The event is consumed only for a downward pull at the top; otherwise
					// ListView still scrolls and handles clicks.
					return isOnTop() && offset > 0;
				}
			});		}
		
		
	}
	
	public void resetPosition() {
		moveDraggedViewTo(0, 0);	
	}
	
	
	public boolean isOnTop() {
        return (getChildAt(0) == null || getChildAt(0).getTop() == getPaddingTop());
    }
	
	private void moveDraggedViewTo(int y, long duration) {
		if (y != lastOffset) {
			if (duration > 0 || !dragging) {
				TranslateAnimation a = new TranslateAnimation(0, 0, lastOffset, y);
				a.setFillEnabled(false);
				a.setFillAfter(true);
				a.setDuration(duration);
				
				clearAnimation();
				startAnimation(a);
				textReload.setHeight(y);
				
				lastOffset = y;
			} else {
				textReload.setHeight(y);
				lastOffset = y;
				
				invalidate();
			}
		}
		
	}

	/**
	 * The first page is requested only when no page has been asked for yet, nothing is loading,
	 * the end flag is off and the data holds just its initial rows; later pages come from getView.
	 */
	private void checkLoad() {
		if (getData() != null) {
			if ((getData().size() == initialRowsCont) && currentPage == 0 && !loadingRemoteItems && !endLoadingItems) {
				nextPage(null);
			} 
		}
		
	}
	
	/**
	 * Loading is flagged before the request so getView and checkLoad do not ask again while it
	 * runs.
	 */
	public void nextPage(Object data) {
		setLoadingRemoteItems(true);
		this.currentPage++;
		loadNextPageList(data, currentPage);
	}
	
	public int getItemViewType(int pos) {
		return 0;
	}
	
	private void reset() {
		endLoadingItems = false;
		loadingRemoteItems = false;
		currentPage = 0;
		contentAdapter = null;
	}
	
	/**
	 * The first call creates and sets the adapter, and later calls refresh it; either way,
	 * checkLoad may then request the first page.
	 */
	public void reloadContenidos() {
		if (contentAdapter == null) {
			initializeAdapter();
		} else {
			contentAdapter.notifyDataSetChanged();
		}
		checkLoad();
	}

	
	public Boolean getEndLoadingItems() {
		return endLoadingItems;
	}

	public void setEndLoadingItems(Boolean endLoadingContenidos) {
		this.endLoadingItems = endLoadingContenidos;
	}

	public Boolean getLoadingRemoteItems() {
		return loadingRemoteItems;
	}

	public void setLoadingRemoteItems(Boolean loadingRemoteItems) {
		this.loadingRemoteItems = loadingRemoteItems;
	}

	public CustomAdapter getContentAdapter() {
		return contentAdapter;
	}

	public void setContentAdapter(CustomAdapter contentAdapter) {
		this.contentAdapter = contentAdapter;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public Boolean getAutoLoadItems() {
		return autoLoadItems;
	}

	public void setAutoLoadItems(Boolean itemsMustBeLazyLoaded) {
		this.autoLoadItems = itemsMustBeLazyLoaded;
	}

	public void setPullToRefresh(boolean pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
		initPullToRefresh();
	}

	public void setAutoRefreshListOnPullRefresh(boolean autoRefreshListOnPullRefresh) {
		this.autoRefreshListOnPullRefresh = autoRefreshListOnPullRefresh;
	}

    public boolean isDragging() {
		return dragging;
	}
    
    public void setInitialRowsCont(int contenidos){
    	this.initialRowsCont = contenidos;
    }
    
    /**
     * The count is the data rows, or initialRowsCont + 1 while the no-results row shows, plus one
     * loading row while loading has not ended. For example, 20 items that are still loading give
     * 21.
     */
    @Override
    public int getCount() {
    	if (contentAdapter == null) {
			initializeAdapter();
		}
		int cont = 0;
		if (contentAdapter.showNoResultCell()) {
			cont = initialRowsCont+1;
		} else if(getData() == null){
			cont = 0;
		}else{
			cont = getData().size();
		}
		
		if (!endLoadingItems) {
			cont++;
		}
		return cont;
	}
    
    private void initializeAdapter() {
		// If autoLoadItems is set, the adapter constructor may immediately request the first page
		// through checkLoad.
		contentAdapter = new CustomAdapter(this.getContext(), getListViewItemLayoutIds(), getData());
		setAdapter(contentAdapter);
	}
    
    protected class CustomAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int[] resources;
		
		
		
		public CustomAdapter(Context context, int[] resourceId, List<Object> contenidos) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// For example, two data layouts give the array [a, b, no-results, loading], and
			// getViewTypeCount returns 4.
			resources = new int[resourceId.length + 2]; // + 2 porque tenemos que tener en cuenta las celdas de no hay resultados y cargando
			
			for (int i = 0; i < resourceId.length; i++) {
				this.resources[i] = resourceId[i];
			}
			
			this.resources[this.resources.length - 2] = R.layout._row_no_results;
			this.resources[this.resources.length - 1] = R.layout._row_loading;

			
			if (autoLoadItems) {
				checkLoad();
			}
		}

		public int getCount() {
			return ZSListView.this.getCount();
		}

		public Object getItem(int pos) {
			return pos;
		}

		
		public long getItemId(int pos) {
			// The id is the layout resource of the row's view type, so rows of the same type share
			// an id.
			return this.resources[getItemViewType(pos)];
		}
		

		public View getView(int pos, View convertView, ViewGroup parent) {
			
			
			if (convertView == null) {
				convertView = inflater.inflate(resources[getItemViewType(pos)], null);
			}
			
			// al llegar al ultimo elemento visible cargamos la siguiente pagina
			if (pos < getData().size()) {
				Object current = getData().get(pos);
				// The prefetch trigger fires when the row at position size - 1 - initialRowsCont
				// is bound; with 25 items and an initialRowsCont of 5, it fires at position 19.
				if (pos == (getData().size()-1) - initialRowsCont && current != null) {
					if (!loadingRemoteItems && !endLoadingItems) {
						nextPage(current);
					}
				}
			}
			
			convertView.setId(pos);
			
			// The no-results row is checked before the loading row, and any other position is
			// bound as a data row.
			if (showNoResultCell() && pos == initialRowsCont) {
				ZSRowNoResults rowNoResults = (ZSRowNoResults) convertView;
				rowNoResults.setId(pos);
				rowNoResults.setText(getTextNoResults());
			} else if (!endLoadingItems && pos == getData().size()) {
					ZSRowLoading rowLoading = (ZSRowLoading) convertView;
					rowLoading.setId(pos);
			} else {
				return bindData(pos, convertView, parent);
			}
			
			return convertView;
		}
		
		
		
		public View bindData(int pos, View convertView, ViewGroup parent) {
			// Data rows holding null are left unbound, while positions past the data are bound
			// with a null item.
			if (pos >= getData().size() || getData().get(pos) != null) {
				Object current = null;
				if (pos < getData().size()) {
					current = getData().get(pos);
				}
				AQuery aq = new AQuery(convertView);
				bindDataList(aq, current, pos, convertView, parent);
			}			
			return convertView;
		}

		
		public int getViewTypeCount() {
			return resources.length;
		}
		
		
		public int getItemViewType(int pos) {
			// The no-results type takes position initialRowsCont, and the loading type takes the
			// position just after the last data item.
			if (showNoResultCell() && (pos == initialRowsCont)) {
				return resources.length-2;
			} else if(!endLoadingItems && pos == getData().size()) {
				return resources.length-1;
			} else {
				return ZSListView.this.getItemViewType(pos);
			}
		}
		
		public boolean showNoResultCell() {
			// The row shows only once paging has ended and is idle, the flag is on, a non-empty
			// text is set, and no page has added rows beyond the initial ones.
			return (endLoadingItems && !loadingRemoteItems) 
					&& showNoResultsCell 
					&& getTextNoResults() != null 
					&& !getTextNoResults().equals("")
					&& getData().size() == initialRowsCont;
		}
		
	}
    
}
