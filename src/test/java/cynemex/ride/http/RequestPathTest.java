package cynemex.ride.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.talvedex.bean.WxpayBean;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BaseFrameAdapter;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.http.uploadFile.HttpRequester;
import cynemex.ride.parse.MyConfig;
import cynemex.ride.utils.LoginUtils;
import cynemex.ride.utils.RequestUtils;

/** 每个页面走的请求路径：RequestDataTask + MyHandler，对着 127.0.0.1 上的小 HTTP 服务 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	private HttpServer server;
	/**
	 * volatile because the test thread writes it while the server's handler thread reads it.
	 */
	private volatile String reply;
	private final List<String> queries = new ArrayList<String>();
	private final List<String> tokens = new ArrayList<String>();
	private BaseBean got;
	private boolean failed;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String q = exchange.getRequestURI().getRawQuery();
			// For a POST, the text recorded after '?' is the body, so a form POST records its
			// parameters just as a GET would.
			if ("POST".equals(exchange.getRequestMethod())) {
				q = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			}
			// Synchronised because server handler threads append while the test thread reads.
			synchronized (queries) {
				queries.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + q);
				tokens.add(exchange.getRequestHeaders().getFirst("token"));
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		pointHostAt(server.getAddress().getPort());
		BasePreference.getInstance(RuntimeEnvironment.getApplication()).setToken("tk1");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void pointHostAt(int port) {
		MyConfig config = new MyConfig();
		config.setHost("127.0.0.1:" + port);
		BasePreference.getInstance(RuntimeEnvironment.getApplication()).setConfig(config);
	}

	private final ResponseCallback callback = new ResponseCallback() {
		@Override
		public void getResponse(BaseBean entity) {
			got = entity;
		}

		@Override
		public void getFail() {
			failed = true;
		}
	};

	private void waitForAnswer() throws InterruptedException {
		// Callbacks arrive on the main looper, so it is idled repeatedly; after 500 rounds of
		// about 10 ms (roughly 5 s) the loop gives up and the assertions decide.
		for (int i = 0; i < 500 && got == null && !failed; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static IdentityHashMap<String, String> params(String... kv) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			// new String gives each key its own identity, so IdentityHashMap keeps repeats:
			// params("orderId","12","orderId","13") holds two entries.
			map.put(new String(kv[i]), kv[i + 1]);
		}
		return map;
	}

	@Test
	public void okReplyReachesGetResponseParsed() throws Exception {
		reply = "{\"status\":\"1\",\"errCode\":0,\"data\":{\"appid\":\"wx123\"}}";
		// Type 1 must arrive as a GET with both orderId values and the URL-encoded note in the
		// query, and with the stored token in the token header.
		RequestUtils.requestData(7, "http://203.0.113.10/RideServer/api/pay/wx/tradeUrl", 1, WxpayBean.class, callback,
				params("orderId", "12", "orderId", "13", "note", "去 机场&快"), RuntimeEnvironment.getApplication());
		waitForAnswer();
		assertTrue(got instanceof WxpayBean);
		assertEquals(7, got.getRequestCode());
		assertEquals("wx123", ((WxpayBean) got).getData().getAppid());
		String q = queries.get(0);
		assertTrue(q, q.startsWith("GET /RideServer/api/pay/wx/tradeUrl?"));
		assertTrue(q, q.contains("orderId=12") && q.contains("orderId=13") && q.contains("note=%E5%8E%BB+%E6%9C%BA%E5%9C%BA%26%E5%BF%AB"));
		assertEquals("tk1", tokens.get(0));
	}

	@Test
	public void expiredLoginClearsTokenAndOpensLogin() throws Exception {
		// errCode 2000 must fail the request, clear the stored token to an empty string and start
		// the login activity, which is set here to TestActivity.
		reply = "{\"status\":\"0\",\"errCode\":2000,\"message\":\"登录失效\"}";
		LoginUtils.setLoginAty(TestActivity.class);
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		RequestUtils.requestData(1, "http://203.0.113.10/YueYueRideServer/api/passenger/home", 2, BaseBean.class, callback,
				params("lat", "39.9"), activity);
		waitForAnswer();
		assertTrue(failed);
		assertEquals("", BasePreference.getInstance(activity).getToken());
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
		// Type 2 is a form POST, so the recorded query part is the body.
		assertTrue(queries.get(0), queries.get(0).startsWith("POST /YueYueRideServer/api/passenger/home?lat=39.9"));
	}

	@Test
	public void closedPortEndsInGetFail() throws Exception {
		// Binding port 0 and then closing the socket yields a port with nothing listening, so the
		// connection is refused and only getFail runs.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		pointHostAt(port);
		RequestUtils.requestData(1, "http://203.0.113.10/RideServer/api/common/route", 1, BaseBean.class, callback,
				params(), RuntimeEnvironment.getApplication());
		waitForAnswer();
		assertTrue(failed);
		assertNull(got);
	}

	@Test
	public void activityRequestDataGivesOkBeanToGetResponse() throws Exception {
		reply = "{\"status\":\"1\",\"errCode\":0,\"message\":\"ok\"}";
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		activity.requestData(3, "http://203.0.113.10/RideServer/api/common/route", 1, BaseBean.class, activity, params("a", "1"));
		for (int i = 0; i < 500 && activity.response == null; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(3, activity.response.getRequestCode());
		assertEquals("ok", activity.response.getMessage());
	}

	/** 列表适配器的请求失败（回答不是 JSON）时也关掉加载框 */
	@Test
	public void adapterFailureClosesLoadingDialog() throws Exception {
		reply = "<html>";
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The instance initializer gives the adapter the activity as its context.
		BaseFrameAdapter adapter = new BaseFrameAdapter() {
			{
				mContext = activity;
			}

			@Override
			public void getFail() {
				failed = true;
			}
		};
		adapter.requestData(1, "http://203.0.113.10/RideServer/api/common/route", 1, BaseBean.class, adapter);
		// The loading dialog must already be showing right after requestData, before any reply.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForAnswer();
		assertTrue(failed);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** HttpRequester：两个请求在后台开始前先后发起，各自 POST 自己的地址和参数，回答交给各自的监听器 */
	@Test
	public void httpRequesterPostsEachRequestAsStarted() throws Exception {
		reply = "{\"status\":\"1\"}";
		// hold keeps the blocking task waiting until both startRequest calls have been made.
		CountDownLatch hold = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {// 占住 AsyncTask 的串行队列，两个请求排在它后面
			@Override
			protected Void doInBackground(Void... v) {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		String[] answers = new String[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			HttpRequester.getInstanse(RuntimeEnvironment.getApplication()).startRequest("http://203.0.113.10/AppServer/api/" + n,
					params("k", "v" + n), new HttpRequester.OnRequestListener() {
						@Override
						public void onFinish(String responseRaw) {
							answers[n] = responseRaw;
						}

						@Override
						public void onProgressing(int uploadCount, int total) {
						}
					});
		}
		hold.countDown();
		for (int i = 0; i < 500 && (answers[0] == null || answers[1] == null); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(reply, answers[0]);
		assertEquals(reply, answers[1]);
		for (int n = 0; n < 2; n++) {
			String q = queries.get(n);
			// The serial executor runs the requests in start order, so record n belongs to request
			// n; its multipart body must hold field k with value v0 or v1.
			assertTrue(q, q.startsWith("POST /AppServer/api/" + n + "?") && q.contains("name=\"k\"\r\n\r\nv" + n + "\r\n"));
		}
	}

	public static class TestActivity extends BaseActivity {
		/**
		 * Set by getResponse so the test can poll for it.
		 */
		BaseBean response;

		@Override
		public void getResponse(BaseBean entity) {
			response = entity;
		}
	}
}
