/*
 * Hosts the camera QR scanner: it requests camera permission, runs the camera and recognition
 * while resumed, and stops them on stop. Each decoded result is stored as a History row in the
 * Room database and opened in ResultActivity with its formatted time. The fragment subscribes
 * itself on EventBus in onCreate and unsubscribes in onDestroy, getting flashlight toggles and
 * picture paths on the main thread. A picture path is decoded by a background task tied to the
 * scanner view. onAttach must run before onCreateView, which uses the stored activity.
 */
package com.veldadex.scanner.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.ProcessDataTask;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.veldadex.scanner.R;
import com.veldadex.scanner.database.HistoryDatabase;
import com.veldadex.scanner.ui.ResultActivity;

import app.common.util.text.StringUtil;
import app.scanner.data.event.FlashlightEvent;
import app.scanner.data.event.PictureEvent;
import app.scanner.data.history.History;
import app.scanner.data.history.HistoryDao;
import app.scanner.data.history.HistoryDaoImpl;

import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.SubscriberMethodFinder;
import org.greenrobot.eventbus.Subscription;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfo;

/**
 * Acts as the scanner view's delegate, so onScanQRCodeSuccess is called with each decoded text.
 */
public class HomeFragment extends Fragment implements QRCodeView.Delegate {

	public static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Created in onCreateView; it is null before that, which the event handlers, onStop and
	 * onDestroy check for.
	 */
	public ZXingView scannerView;

	/**
	 * Set in onAttach and used as the Context for the database, the permission calls and starting
	 * ResultActivity.
	 */
	public Activity activity;

	public HistoryDao historyDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Register this fragment's subscriber methods with the event bus
		EventBus eventBus = EventBus.getDefault();
		Class subscriberClass = getClass();
		SubscriberMethodFinder finder = eventBus.subscriberMethodFinder;
		// METHOD_CACHE is static and keyed by class, so the search below runs at most once per
		// class while it stays cached.
		List<SubscriberMethod> subscriberMethods = SubscriberMethodFinder.METHOD_CACHE.get(subscriberClass);
		if (subscriberMethods == null) {
			SubscriberMethodFinder.FindState findState = finder.prepareFindState();
			findState.clazz = subscriberClass;
			// Superclasses are searched as well as this class.
			findState.skipSuperClasses = false;
			findState.subscriberInfo = null;
			// Runs until moveToSuperclass sets clazz to null; checkAdd keeps a method only if it
			// is not already collected for that event type.
			while (findState.clazz != null) {
				SubscriberInfo info = findState.subscriberInfo;
				SubscriberInfo superInfo;
				if (info != null && info.getSuperInfo() != null) {
					superInfo = findState.subscriberInfo.getSuperInfo();
					// Index info from a superclass is used only when it describes the class now
					// being scanned; otherwise finder.findUsingReflection handles it.
					if (findState.clazz != superInfo.getSubscriberClass()) {
						superInfo = null;
					}
				} else {
					superInfo = null;
				}
				findState.subscriberInfo = superInfo;
				if (superInfo != null) {
					for (SubscriberMethod method : superInfo.getSubscriberMethods()) {
						if (findState.checkAdd(method.method, method.eventType)) {
							findState.subscriberMethods.add(method);
						}
					}
				} else {
					finder.findUsingReflection(findState);
				}
				findState.moveToSuperclass();
			}
			subscriberMethods = finder.getMethods(findState);
			// Registering an object with no @Subscribe methods is an error, so this class must
			// keep at least one; it has two.
			if (subscriberMethods.isEmpty()) {
				throw new EventBusException("Subscriber " + subscriberClass
						+ " and its super classes have no public methods with the @Subscribe annotation");
			}
			SubscriberMethodFinder.METHOD_CACHE.put(subscriberClass, subscriberMethods);
		}
		// Subscriptions are added under the same lock that onDestroy takes to remove them.
		synchronized (eventBus) {
			for (SubscriberMethod method : subscriberMethods) {
				eventBus.subscribe(this, method);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		ButterKnife.bind(view);
		// Each created view builds its own database instance; allowMainThreadQueries lets the
		// insert in onScanQRCodeSuccess pass Room's main-thread check.
		RoomDatabase.Builder<HistoryDatabase> builder = Room.databaseBuilder(activity, HistoryDatabase.class, "history_database");
		builder.allowMainThreadQueries();
		HistoryDatabase database = builder.build();
		historyDao = database.getHistoryDao();
		scannerView = view.findViewById(R.id.scanner_view);
		scannerView.setDelegate(this);
		// Asks for the camera as soon as the view exists; onResume asks again whenever permission
		// is still missing.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 16);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The camera, delegate and database are released only if the view was created; clearing
		// the delegate stops results from arriving after destruction.
		if (scannerView != null) {
			scannerView.stopCamera();
			scannerView.delegate = null;
			((HistoryDaoImpl) historyDao).database.close();
		}
		// Unregister this fragment from the event bus
		EventBus eventBus = EventBus.getDefault();
		synchronized (eventBus) {
			// typesBySubscriber lists the event types this object registered for; null means it
			// was never registered, which only logs a warning.
			List<Class<?>> eventTypes = eventBus.typesBySubscriber.get(this);
			if (eventTypes != null) {
				for (Class<?> eventType : eventTypes) {
					List<Subscription> subscriptions = eventBus.subscriptionsByEventType.get(eventType);
					if (subscriptions != null) {
						// i and size are both decremented after a removal so that the element
						// shifted into slot i is checked next and the loop stays in bounds.
						// Example: with subscribers [this, other], removing index 0 sets i to -1
						// and size to 1, then i becomes 0 and other is checked.
						int size = subscriptions.size();
						for (int i = 0; i < size; i++) {
							Subscription subscription = subscriptions.get(i);
							if (subscription.subscriber == this) {
								// Marking it inactive lets deliveries already queued for it be
								// dropped.
								subscription.active = false;
								subscriptions.remove(i);
								i--;
								size--;
							}
						}
					}
				}
				eventBus.typesBySubscriber.remove(this);
			} else {
				eventBus.logger.log(Level.WARNING,
						"Subscriber to unregister was not registered before: " + getClass());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without permission the request is repeated and the camera is not started; the next
		// resume, for instance after the permission dialog closes, tries again.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 16);
			return;
		}
		Log.d(TAG, "preScan: ");
		scannerView.startCamera();
		// The scan box may be absent, so it is shown only when present.
		if (scannerView.scanBox != null) {
			scannerView.scanBox.setVisibility(View.VISIBLE);
		}
		scannerView.spotting = true;
		scannerView.startCamera();
		scannerView.startSpot();
	}

	/**
	 * Camera and recognition stop whenever the fragment stops, and onResume starts them again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (scannerView != null) {
			scannerView.stopCamera();
			scannerView.stopSpot();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeFlashlightStatus(FlashlightEvent event) {
		if (null != scannerView) {
			// open true turns the flashlight on, false turns it off at once.
			if (event.open) {
				final ZXingView view = scannerView;
				// Wait for the camera preview to start before switching the flashlight on
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						CameraPreview preview = view.preview;
						// Checked again inside the runnable because the camera may be gone by the
						// time it runs.
						if (preview.hasCamera()) {
							preview.flashlight.set(preview.camera, true);
						}
					}
				}, view.preview.isPreviewing() ? 0L : 500L);
			} else {
				CameraPreview preview = scannerView.preview;
				if (preview.hasCamera()) {
					preview.flashlight.set(preview.camera, false);
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast needs the host to be an Activity; onCreateView and the handlers rely on this
		// field being set.
		activity = (Activity) context;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectLocalPicture(PictureEvent event) {
		if (null != scannerView) {
			Log.d(TAG, "onSelectLocalPicture: " + event.path);
			ProcessDataTask task = new ProcessDataTask(event.path, scannerView);
			// The task decodes the picture at event.path on the shared thread pool, and the view
			// keeps it in its task field.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			scannerView.task = task;
		}
	}

	public void onScanQRCodeSuccess(String result) {
		// Null or empty results are dropped, with no history row and no result screen.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// One timestamp feeds both the stored row and the formatted "time" extra, so the two
		// agree.
		long time = System.currentTimeMillis();
		History history = new History(result, time);
		HistoryDaoImpl daoImpl = (HistoryDaoImpl) historyDao;
		daoImpl.database.assertNotSuspendingTransaction();
		RoomDatabase database = daoImpl.database;
		// Throws on the main thread unless the database was built with allowMainThreadQueries, as
		// onCreateView does.
		database.assertNotMainThread();
		SupportSQLiteDatabase writableDatabase = database.getOpenHelper().getWritableDatabase();
		// setTransactionSuccessful must be reached before endTransaction for the insert to commit;
		// if insert throws, it is skipped and endTransaction rolls the insert back.
		writableDatabase.beginTransaction();
		try {
			daoImpl.insertionAdapter.insert(history);
			daoImpl.database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
		} finally {
			daoImpl.database.endTransaction();
		}
		// The extra keys match those ResultActivity reads: "time" and "result".
		Intent intent = new Intent(activity, ResultActivity.class);
		intent.putExtra("time", StringUtil.formatTime(time));
		intent.putExtra("result", result);
		activity.startActivity(intent);
	}
}
