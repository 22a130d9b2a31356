package cn.fentavik;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import cn.fentavik.qhtwz.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import mm.purchasesdk.core.network.NetworkChecker;

import org.apache.http.NameValuePair;

/**
 * What the game's modules share: the activity, its purchase and ad modules,
 * and the device, package and network helpers they call.
 */
public class Wrapper {
	public static Activity mActivity;
	public Fiap iap = new Fiap();
	public Fad ad = new Fad();

	public static boolean is_can_internet(Context context) {
		return NetworkChecker.check(context) == 100;
	}

	public static String android_get_game_version() throws NameNotFoundException {
		return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
	}

	public static String android_get_game_code() throws NameNotFoundException {
		return String.valueOf(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode);
	}

	public static String android_get_umeng_channel() {
		return mActivity.getString(R.string.channel_id);
	}

	public static class Wra_send {
		/** Posts the pairs form-encoded to url and returns the reply's body. */
		public static String send(String url, List<NameValuePair> data, int timeout) throws IOException {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : data) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		}
	}
}
