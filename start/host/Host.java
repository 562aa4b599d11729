/*
 * The host's part of running the app under Robolectric: it launches activities as the system's
 * activity manager would, lets the main thread run until the server's replies have arrived,
 * stands for the device (touches, keys, connection, foreground) and for Google's push service
 * (messages), and reads what the screen shows. No job logic lives here.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import gymserver.GymServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class Host {

	private static final String LAUNCHER = "com.zalribex.ismygym.activities.SplashScreen";

	public final Application app = RuntimeEnvironment.getApplication();
	/** The task's activities, the front one last. */
	private final List<ActivityController<? extends Activity>> tarea = new ArrayList<>();
	private final List<Activity> sinHistoria = new ArrayList<>();
	/** 2 resumed, 1 paused, 0 stopped. */
	private final Map<ActivityController<? extends Activity>, Integer> estado = new HashMap<>();
	private boolean primerPlano = true;
	private boolean preferenciasNuevas;
	/** The last intent the app handed to another app. */
	public Intent fuera;

	static {
		// As on Android, URLConnection.getContent() gives the body as a stream, images included
		try {
			URLConnection.setContentHandlerFactory(tipo -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection conexion) throws IOException {
					return conexion.getInputStream();
				}
			});
		} catch (Error yaPuesta) {
			// set by an earlier sandbox of this JVM
		}
	}

	/** Background tasks (server replies, images) not finished yet. */
	private final AtomicInteger enCurso = new AtomicInteger();
	private Bitmap marco;

	public Host() {
		GymServer.start();
		// Tasks run in order on the system's executor, as on a device; the host counts them
		ShadowPausedAsyncTask.overrideExecutor(tarea -> {
			enCurso.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					tarea.run();
				} finally {
					enCurso.decrementAndGet();
				}
			});
		});
	}

	/** A value stored on the device before the app's process starts (the app reads "preferencias"). */
	public void pref(String key, String value) {
		SharedPreferences.Editor editor = app.getSharedPreferences("preferencias", 0).edit();
		if (value.equals("true") || value.equals("false")) {
			editor.putBoolean(key, Boolean.parseBoolean(value));
		} else if (value.matches("-?\\d{6,}")) {
			editor.putLong(key, Long.parseLong(value));
		} else {
			editor.putString(key, value);
		}
		editor.commit();
		preferenciasNuevas = true;
	}

	/** The user taps the launcher icon. */
	public void start() {
		if (preferenciasNuevas) {
			// The process starts on the stored data
			app.onCreate();
			preferenciasNuevas = false;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(app, LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lanza(intent);
		settle();
	}

	public Activity front() {
		return tarea.isEmpty() ? null : tarea.get(tarea.size() - 1).get();
	}

	// ACTIVITY MANAGER

	/** Runs the main thread until no reply, image or activity change is pending. */
	public void settle() {
		int quietos = 0;
		for (int i = 0; i < 3000 && quietos < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			boolean cambios = gestionaActividades();
			dibuja(front() == null ? null : front().getWindow().getDecorView());
			dibuja(dialogo() == null ? null : dialogo().getWindow().getDecorView());
			quietos = cambios || enCurso.get() > 0 ? 0 : quietos + 1;
			if (enCurso.get() > 0) {
				espera(5);
			}
		}
	}

	/** The display draws a frame of a window that asked for one (scrolls and animations go on). */
	private void dibuja(View ventana) {
		if (ventana != null && ventana.isDirty() && ventana.getWidth() > 0) {
			if (marco == null || marco.getWidth() != ventana.getWidth() || marco.getHeight() != ventana.getHeight()) {
				marco = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
			}
			ventana.draw(new Canvas(marco));
		}
	}

	private boolean gestionaActividades() {
		boolean cambios = false;
		Intent siguiente;
		while ((siguiente = shadowOf(app).getNextStartedActivity()) != null) {
			if (siguiente.getComponent() != null) {
				lanza(siguiente);
			} else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(siguiente.getAction())) {
				// Another app's screen (browser, e-mail chooser); the system's permission
				// question is left unanswered
				fuera = siguiente;
			}
			cambios = true;
		}
		for (int i = tarea.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = tarea.get(i);
			if (c.get().isFinishing()) {
				boolean delante = i == tarea.size() - 1;
				cierra(c);
				if (delante && !tarea.isEmpty() && primerPlano) {
					enFrente(tarea.get(tarea.size() - 1));
				}
				cambios = true;
			}
		}
		return cambios;
	}

	private void lanza(Intent intent) {
		ActivityController<? extends Activity> actual = tarea.isEmpty() ? null : tarea.get(tarea.size() - 1);
		ActivityController<? extends Activity> existente = null;
		for (ActivityController<? extends Activity> c : tarea) {
			if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isFinishing()) {
				existente = c;
			}
		}
		int flags = intent.getFlags();
		if (existente != null && (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			if (existente != actual) {
				aFondo(actual);
				tarea.remove(existente);
				tarea.add(existente);
				enFrente(existente);
			}
			return;
		}
		if (existente != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			while (tarea.get(tarea.size() - 1) != existente) {
				cierra(tarea.get(tarea.size() - 1));
			}
			if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				pausa(existente);
				existente.newIntent(intent);
				enFrente(existente);
				return;
			}
			cierra(existente);
			actual = null;
		}
		if (actual != null) {
			pausa(actual);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> nueva = Robolectric.buildActivity(clase, intent);
			tarea.add(nueva);
			if ((flags & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
				sinHistoria.add(nueva.get());
			}
			nueva.setup();
			estado.put(nueva, primerPlano ? 2 : 0);
			if (!primerPlano) {
				nueva.pause().stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		aFondo(actual);
		marcaTarea();
	}

	/** Leaves the screen: paused and stopped; one started with NO_HISTORY is finished. */
	private void aFondo(ActivityController<? extends Activity> c) {
		if (c != null && tarea.contains(c)) {
			aFondoSinCerrar(c);
			if (sinHistoria.contains(c.get())) {
				c.get().finish();
			}
		}
	}

	private void aFondoSinCerrar(ActivityController<? extends Activity> c) {
		pausa(c);
		if (estado.get(c) == 1) {
			c.stop();
			estado.put(c, 0);
		}
	}

	private void pausa(ActivityController<? extends Activity> c) {
		if (estado.getOrDefault(c, 0) == 2) {
			c.pause();
			estado.put(c, 1);
		}
	}

	private void enFrente(ActivityController<? extends Activity> c) {
		if (!primerPlano) {
			return;
		}
		if (estado.getOrDefault(c, 0) == 0) {
			c.restart();
		}
		if (estado.getOrDefault(c, 0) != 2) {
			c.resume().postResume();
			estado.put(c, 2);
		}
		marcaTarea();
	}

	private void cierra(ActivityController<? extends Activity> c) {
		aFondo(c);
		tarea.remove(c);
		sinHistoria.remove(c.get());
		estado.remove(c);
		c.destroy();
	}

	/** What the system reports as the top of the running task: the app or the launcher. */
	private void marcaTarea() {
		ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
		info.topActivity = primerPlano && front() != null ? front().getComponentName()
				: new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(info));
	}

	// THE DEVICE

	/** The user presses the home key. */
	public void background() {
		if (front() != null) {
			aFondoSinCerrar(tarea.get(tarea.size() - 1));
		}
		primerPlano = false;
		marcaTarea();
		settle();
	}

	/** The user comes back to the app. */
	public void foreground() {
		if (!primerPlano) {
			primerPlano = true;
			if (front() != null) {
				enFrente(tarea.get(tarea.size() - 1));
			}
		}
		marcaTarea();
		settle();
	}

	/** The user turns the device: the activity in front is rebuilt from its saved state. */
	public void rotate() {
		Configuration config = new Configuration(app.getResources().getConfiguration());
		config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
		tarea.get(tarea.size() - 1).configurationChange(config).visible();
		settle();
	}

	public void online(boolean conectado) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(conectado ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The system back key. */
	public void back() {
		Dialog dialog = dialogo();
		if (dialog != null) {
			dialog.onBackPressed();
		} else if (front() != null) {
			front().onBackPressed();
		}
		settle();
	}

	/** A finger on the view that shows this text or has this id; on a row, its button. */
	public void tap(String que) {
		View vista = busca(que);
		if (vista == null) {
			throw new IllegalArgumentException("Nothing to tap: " + que);
		}
		pulsa(vista);
		settle();
	}

	/** The click alone: what it starts is left pending until the next settle. */
	public void pulsa(View vista) {
		View objetivo = vista;
		while (objetivo != null && !objetivo.isClickable()) {
			View boton = objetivo instanceof ViewGroup ? objetivo.findViewById(id("button")) : null;
			if (boton != null && boton.isClickable() && boton.isShown()) {
				objetivo = boton;
				break;
			}
			objetivo = objetivo.getParent() instanceof View ? (View) objetivo.getParent() : null;
		}
		(objetivo != null ? objetivo : vista).performClick();
	}

	public void type(String idName, String texto) {
		((EditText) buscaId(idName)).setText(texto);
		settle();
	}

	public void pick(String idName, String texto) {
		Spinner spinner = (Spinner) buscaId(idName);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (String.valueOf(spinner.getAdapter().getItem(i)).equalsIgnoreCase(texto)) {
				spinner.setSelection(i);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("No item " + texto + " in " + idName);
	}

	/** The user opens the last system notification. */
	public void openNotification() throws Exception {
		List<Notification> todas = notificaciones();
		if (todas.isEmpty()) {
			throw new IllegalStateException("No notification");
		}
		todas.get(todas.size() - 1).contentIntent.send();
		foreground();
		settle();
	}

	// GOOGLE'S PUSH SERVICE

	public void push(String mensaje, String tipo) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.setPackage(app.getPackageName()).addCategory(app.getPackageName());
		intent.putExtra("message", mensaje);
		if (tipo != null) {
			intent.putExtra("tipo", tipo);
		}
		app.sendBroadcast(intent);
		settle();
	}

	// WHAT THE SCREEN SHOWS

	/** The open dialog of the activity in front. */
	public Dialog dialogo() {
		Dialog arriba = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && c == front()) {
				arriba = d;
			}
		}
		return arriba;
	}

	public List<Notification> notificaciones() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** The views a finger can reach now: the open dialog's, else the front activity's. */
	public View raiz() {
		Dialog d = dialogo();
		if (d != null && !(d instanceof ProgressDialog)) {
			return d.getWindow().getDecorView();
		}
		return front() == null ? null : front().getWindow().getDecorView();
	}

	public View busca(String que) {
		List<View> vistas = new ArrayList<>();
		recorre(raiz(), vistas);
		for (View v : vistas) {
			if (que.equals(nombreId(v))) {
				return v;
			}
		}
		for (View v : vistas) {
			if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(que.trim())) {
				return v;
			}
		}
		return null;
	}

	private View buscaId(String idName) {
		View v = busca(idName);
		if (v == null || !idName.equals(nombreId(v))) {
			throw new IllegalArgumentException("No view " + idName);
		}
		return v;
	}

	/** Views shown on screen (pages of a pager that are off to the side are left out). */
	private void recorre(View v, List<View> vistas) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] pos = new int[2];
		v.getLocationOnScreen(pos);
		int ancho = v.getRootView().getWidth();
		if (v.getWidth() > 0 && (pos[0] >= ancho || pos[0] + v.getWidth() <= 0)) {
			return;
		}
		vistas.add(v);
		if (v instanceof ViewGroup && !(v instanceof AdapterView && !(v instanceof android.widget.ListView))) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				recorre(g.getChildAt(i), vistas);
			}
		}
	}

	public String nombreId(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private int id(String nombre) {
		return app.getResources().getIdentifier(nombre, "id", app.getPackageName());
	}

	/** The screen in front, as text: activity, texts, buttons and fields, dialog, toast, notification. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		Activity a = front();
		sb.append("== ").append(a == null ? "(no activity: the app is closed)" : a.getClass().getSimpleName())
				.append(primerPlano ? "" : " (in the background)").append('\n');
		if (a != null) {
			describe(a.getWindow().getDecorView(), sb);
		}
		Dialog d = dialogo();
		if (d != null) {
			sb.append("-- dialog").append(d instanceof ProgressDialog ? " (loading)" : "").append('\n');
			describe(d.getWindow().getDecorView(), sb);
		}
		if (fuera != null) {
			Intent dentro = fuera.getParcelableExtra(Intent.EXTRA_INTENT);
			sb.append("-- handed to another app: ").append(fuera.toUri(0))
					.append(dentro == null ? "" : " " + dentro.toUri(0) + " " + dentro.getExtras()).append('\n');
		}
		if (ShadowToast.getLatestToast() != null) {
			sb.append("-- last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		List<Notification> n = notificaciones();
		if (!n.isEmpty()) {
			Notification ultima = n.get(n.size() - 1);
			sb.append("-- last notification: ").append(ultima.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(": ").append(ultima.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return sb.toString();
	}

	private void describe(View raiz, StringBuilder sb) {
		List<View> vistas = new ArrayList<>();
		recorre(raiz, vistas);
		for (View v : vistas) {
			String id = nombreId(v);
			String nombre = id == null ? "" : id + ": ";
			if (v instanceof EditText) {
				EditText e = (EditText) v;
				sb.append("  field ").append(nombre).append('"').append(e.getText()).append("\" (").append(e.getHint()).append(")\n");
			} else if (v instanceof CheckBox) {
				sb.append("  [").append(((CheckBox) v).isChecked() ? "x" : " ").append("] ").append(nombre).append('\n');
			} else if (v instanceof Button) {
				sb.append("  button ").append(nombre).append('"').append(((Button) v).getText()).append("\"\n");
			} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				sb.append("  ").append(nombre).append(((TextView) v).getText()).append('\n');
			} else if (v instanceof ImageButton && id != null && v.isClickable() && !id.equals("button")) {
				sb.append("  button ").append(id).append('\n');
			} else if (v instanceof ImageView && !(v instanceof ImageButton) && id != null) {
				sb.append("  image ").append(id).append('\n');
			} else if (v instanceof Spinner) {
				sb.append("  picker ").append(nombre).append(((Spinner) v).getSelectedItem()).append('\n');
			} else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
				ViewPager pager = (ViewPager) v;
				sb.append("  pages ").append(nombre).append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount()).append('\n');
			} else if (v instanceof WebView) {
				String url = shadowOf((WebView) v).getLastLoadedUrl();
				sb.append("  web page ").append(url).append('\n').append("    ").append(pagina(url)).append('\n');
			}
		}
	}

	/** The text a web view shows for its page. */
	private String pagina(String url) {
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return html.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
		} catch (Exception e) {
			return "(page not loaded: " + e + ")";
		}
	}

	/** A picture of the screen in front, with its dialog, as PNG. */
	public void screenshot(File archivo) throws Exception {
		View raiz = front() == null ? null : front().getWindow().getDecorView();
		if (raiz == null || raiz.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		raiz.draw(canvas);
		Dialog d = dialogo();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((raiz.getWidth() - dv.getWidth()) / 2f, (raiz.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		archivo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(archivo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void espera(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
