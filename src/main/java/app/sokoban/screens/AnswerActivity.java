/*
 * Offers a paid answer for the current level: the screen shows the level number and a buy button,
 * and a BillingListener registered with the shared BillingManager reacts to its callbacks.
 * onCreate registers that listener as the only one and builds billingClient once. When
 * onSetupFinished is called, it queries details for the product whose id is the package name, and
 * onSkuDetails writes the price onto the buy button. onPurchaseHistory runs task 12 for a matching
 * product and then consumes the purchase, and onConsumed closes the screen. onDestroy drops the
 * listeners and ends and nulls billingClient, so the next onCreate builds a fresh one.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.ConsumeHandler;
import app.billing.PurchaseUpdateListener;
import app.billing.SkuDetailsHandler;
import app.billing.TaskRunner;
import app.game.GameState;
import app.game.Helpers;

import b.a.a.a.b0;
import b.a.a.a.d0;
import b.a.a.a.e;
import b.a.a.a.e0;
import b.a.a.a.j;
import b.a.a.a.t;
import b.a.a.a.z;

import com.jchip.sokoban.collection.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class AnswerActivity extends Activity {
	/**
	 * Shared TaskRunner; its task 12 is run after a purchase of this app's product is reported.
	 */
	public TaskRunner adHelper = TaskRunner.getInstance();

	public GameState gameState = GameState.getInstance();
	/**
	 * Static so BillingListener callbacks and every AnswerActivity compare product ids against one
	 * value; it stays null until the first onCreate sets it.
	 */
	public static String packageName;
	public BillingManager billingManager;

	/**
	 * Gets or lazily creates the process-wide BillingManager; locking on the class makes two
	 * activities constructed at once share one instance instead of each creating its own.
	 */
	public AnswerActivity() {
		BillingManager instance;
		synchronized (BillingManager.class) {
			if (BillingManager.instance == null) {
				BillingManager.instance = new BillingManager();
			}
			instance = BillingManager.instance;
		}
		billingManager = instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		AnswerActivity.packageName = getPackageName();

		int level = gameState.currentLevel;

		Resources res = getResources();
		String text = res.getString(R.string.game_answer_info);
		// The number shown is 1-based: currentLevel 4 is displayed as level 5.
		text = String.format(text, level + 1);

		TextView info = findViewById(R.id.game_answer_info);
		info.setText(text);
		findViewById(R.id.game_answer_ok).setOnClickListener(this::onBuyClicked);
		findViewById(R.id.game_answer_return).setOnClickListener(this::onReturnClicked);

		// Clearing first leaves this screen's BillingListener as the only callback, so a listener
		// left by an earlier AnswerActivity is not notified.
		billingManager.listeners.clear();
		BillingListener listener = new BillingListener();
		if (!billingManager.listeners.contains(listener)) {
			billingManager.listeners.add(listener);
		}
		// init billing client, set listener before building it
		BillingManager manager = billingManager;
		// Double-checked: the unlocked test skips the lock once a client exists, and the second
		// test under the lock stops two callers from both building one.
		if (manager.billingClient == null) {
			synchronized (BillingManager.instance) {
				if (manager.billingClient == null) {
					b.a.a.a.a_2.a_3 builder = new b.a.a.a.a_2.a_3(this, null);
					manager.connectionListener = builder;
					builder.a = true;
					builder.c = new PurchaseUpdateListener(manager);
					// The object returned by the builder's a() is kept as billingClient before
					// ensureConnected is called on the manager.
					manager.billingClient = manager.connectionListener.a();
					manager.ensureConnected();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BillingManager manager = billingManager;
		// Nulling the builder's c field drops the PurchaseUpdateListener attached in onCreate.
		b.a.a.a.a_2.a_3 builder = manager.connectionListener;
		if (builder != null) {
			builder.c = null;
		}
		manager.listeners.clear();
		b.a.a.a.a_2 client = manager.billingClient;
		// end the billing client connection
		if (client != null && client.a()) {
			// The teardown runs only when client.a() is true; otherwise billingClient keeps its
			// value.
			b.a.a.a.b_2 impl = (b.a.a.a.b_2) manager.billingClient;
			try {
				impl.d_3.a();
				if (impl.g != null) {
					b.a.a.a.b_2.a_2 connection = impl.g;
					synchronized (connection.a) {
						connection.c = null;
						connection.b_4 = true;
					}
				}
				if (impl.g != null && impl.f != null) {
					b.b.a.a.a.a.b_2.d("BillingClient", "Unbinding from service.");
					impl.e_2.unbindService(impl.g);
					impl.g = null;
				}
				impl.f = null;
				if (impl.q != null) {
					impl.q.shutdownNow();
					impl.q = null;
				}
			} catch (Exception e1) {
				b.b.a.a.a.a.b_2.g("BillingClient",
						"There was an exception while ending connection: " + e1);
			} finally {
				// Set in finally, so impl.a becomes 3 even when one of the teardown steps throws.
				impl.a = 3;
			}
			// Nulling here makes the next onCreate build a new client instead of reusing the ended
			// one.
			manager.billingClient = null;
		}
	}

	/**
	 * The product id is the package name; any exception from building the params or launching the
	 * flow is swallowed, so a failed tap does nothing visible.
	 */
	public void onBuyClicked(View view) {
		try {
			BillingManager.PurchaseParams params = new BillingManager.PurchaseParams(packageName);
			billingManager.launchBillingFlow(this, params);
		} catch (Exception ignore) {
		}
	}

	public void onReturnClicked(View view) {
		finish();
	}

	/**
	 * Callbacks from BillingManager for this screen; as an inner class it can finish, read
	 * resources and update the views of the enclosing activity.
	 */
	public class BillingListener extends BillingManager.BillingCallback {
		@Override
		public void onConsumed(String purchaseToken) {
			finish();
		}

		@Override
		public void onSkuDetails(String product, List<j> details) {
			for (j detail : details) {
				if (AnswerActivity.packageName.equals(detail.a())) {
					try {
						String price = detail.b.optString("price");
						Resources res = getResources();
						// The regex matches one character followed by d.dd, such as "$0.99", and
						// puts the store price in its place; "$" is escaped because replaceAll
						// reads it as a group reference, so "$1.99" is inserted literally.
						String text = res.getString(R.string.game_answer_ok).replaceAll(".\\d\\.\\d\\d", price.replace("$", "\\$"));
						// Posted with runOnUiThread so the TextView is changed on the main thread
						// whatever thread delivered this callback.
						runOnUiThread(() -> setPriceText(text));
					} catch (Exception e) {
						Helpers.logError("error", e);
					}
				}
			}
		}

		@Override
		public void onPurchaseHistory(b.a.a.a.h purchase) {
			// purchaseState 4 maps to 2 and any other value, including a missing key (default 1),
			// maps to 1; for example 0 gives 1. State 1 takes the consume branch and state 2 only
			// logs.
			int state = (purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1);
			if (state == 1) {
				// Task 12 is the slot GameSelectActivity.onCreate fills with loadNextLevel;
				// progress is saved only when it returns true and a slot of 0 or higher is
				// selected.
				if (AnswerActivity.packageName.equals(purchase.c.optString("productId"))
						&& adHelper.runTask(12)) {
					GameState game = gameState;
					if (game != null && game.slot >= 0) {
						adHelper.saveProgress();
					}
				}

				BillingManager manager = billingManager;
				// Consuming is attempted for every state-1 purchase, even one whose productId is a
				// different product.
				if (manager.billingClient == null) {
					for (BillingManager.BillingCallback callback : manager.listeners) {
						callback.onError("CONSUME", "billingClient == null");
					}
				} else {
					JSONObject json = purchase.c;
					// The token is read from "token" and falls back to "purchaseToken".
					String token = json.optString("token", json.optString("purchaseToken"));
					purchase.c.optString("developerPayload");
					if (token == null) {
						throw new IllegalArgumentException("Purchase token must be set");
					}
					b.a.a.a.f consumeParams = new b.a.a.a.f(null);
					consumeParams.a = token;
					ConsumeHandler handler = new ConsumeHandler(manager);
					b.a.a.a.b_2 impl = (b.a.a.a.b_2) manager.billingClient;
					e billingResult;
					// If impl.a() is false, handler gets t.j without any request being made.
					if (!impl.a()) {
						billingResult = t.j;
					} else {
						// A non-null Future from impl.e means the work was submitted with handler
						// inside e0 and d0 and a 30000 ms value, so this returns; otherwise
						// handler receives impl.g() at once.
						if ((Future) impl.e(new e0(impl, consumeParams, handler), 30000L, new d0(handler, consumeParams)) != null) {
							return;
						}
						billingResult = impl.g();
					}
					handler.a(billingResult, consumeParams.a);
				}
			} else if ((purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1) == 2) {
				// log pending message
				String action = "pending on " + purchase.c.optString("productId");
				Log.w(Helpers.logTag(), action);
			}
		}

		@Override
		public void onSetupFinished() {
			// Queries details for the single product id packageName, with a handler built from the
			// same params.
			BillingManager.PurchaseParams params = new BillingManager.PurchaseParams(AnswerActivity.packageName);
			BillingManager manager = billingManager;
			if (manager.billingClient == null) {
				for (BillingManager.BillingCallback callback : manager.listeners) {
					callback.onError("QUERY", "billingClient == null");
				}
			} else if (manager.ensureConnected()) {
				// Reached only when ensureConnected returns true; the one-element list is copied
				// into skuList, which is the list submitted.
				ArrayList<String> skus = new ArrayList<>();
				skus.add(params.sku);
				ArrayList<String> skuList = new ArrayList<>(skus);
				String skuType = params.skuType;
				if (skuType == null) {
					throw new IllegalArgumentException("SKU type must be set");
				}
				SkuDetailsHandler handler = new SkuDetailsHandler(manager, params);
				b.a.a.a.b_2 impl = (b.a.a.a.b_2) manager.billingClient;
				e billingResult;
				// Three outcomes: t.j when impl.a() is false, t.f for an empty type, otherwise the
				// same submit-or-fallback pattern as the consume path in onPurchaseHistory.
				if (!impl.a()) {
					billingResult = t.j;
				} else if (TextUtils.isEmpty(skuType)) {
					b.b.a.a.a.a.b_2.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
					billingResult = t.f;
				} else {
					if ((Future) impl.e(new z(impl, skuType, skuList, null, handler), 30000L, new b0(handler)) != null) {
						return;
					}
					billingResult = impl.g();
				}
				handler.a(billingResult, null);
			}
		}

		/**
		 * Nothing happens when setup begins; only onSetupFinished reacts.
		 */
		@Override
		public void onSetupStarted() {
		}

		@Override
		public void onFailure(String action, int code, String message) {
			String text = "fail on " + action + "(" + code + "): " + message;
			Log.w(Helpers.logTag(), text);
			// Every failure is logged, and only code 3 also shows the sign-in help toast.
			if (code == 3) {
				Toast.makeText(AnswerActivity.this, R.string.help_signin_process, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(String action, String message) {
			String text = "error on " + action + ": " + message;
			Log.e(Helpers.logTag(), text);
		}
	}

	/**
	 * Sets the label of the buy button, the same game_answer_ok view that onBuyClicked is attached
	 * to.
	 */
	public void setPriceText(String price) {
		TextView answer = findViewById(R.id.game_answer_ok);
		answer.setText(price);
	}
}
