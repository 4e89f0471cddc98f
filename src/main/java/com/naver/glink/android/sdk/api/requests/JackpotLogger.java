/*
 * Sends one analytics event to a log gateway. `send` checks that the SDK has a context and a
 * gateway domain, then pairs the caller's event map with client and device fields in a payload. It
 * turns the payload into JSON and queues an asynchronous Volley POST. The reply is parsed into
 * `JackpotResponse` and only written to the logger; nothing is returned to the caller. The device
 * id is created once and kept in `AppPrefs`, so every later payload carries the same id.
 */
package com.naver.glink.android.sdk.api.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonSyntaxException;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.util.DeviceInfo;
import com.naver.glink.android.sdk.util.Logger;
import com.naver.glink.android.sdk.util.AppPrefs;
import com.naver.glink.android.sdk.util.json.GsonProvider;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.android.core.api.request.VolleyQueue;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JackpotLogger {

  static private final Logger logger = Logger.getLogger(JackpotLogger.class.getSimpleName());

  // The log endpoint depends on the SDK's test/stage/real phase.
  static private String getLogPath() {
    if (GlinkSdk.isTestMode()) {
      return "/jackpotlog/test/v1/logs";
    } else if (GlinkSdk.isStageMode()) {
      return "/jackpotlog/stage/v1/logs";
    } else {
      return "/jackpotlog/v1/logs";
    }
  }

  /**
   * Returns without queuing anything when there is no context or the gateway domain is empty. The
   * event map is sent as given, with no validation.
   */
  public static void send(Map<String, Object> eventParams) {
    Context context = GlinkSdk.getContext();
    String gatewayDomain = GlinkSdk.getInstance().servers.gatewayDomain;
    if (context == null || TextUtils.isEmpty(gatewayDomain)) {
      return;
    }

    // In real mode, for example, this yields the gateway domain followed by "/jackpotlog/v1/logs".
    String url = gatewayDomain + getLogPath();

    HashMap<String,Object> clientParams = buildClientInfo(context);
    // `eventParams` is a single `Map`, so the one-event constructor is chosen. The JSON therefore
    // holds the client map and an events list of exactly one entry.
    LogPayload logPayload = new LogPayload(clientParams, eventParams);
    String json = GsonProvider.getGson().toJson(logPayload);

    post(context, url, json);
  }

  private static void post(final Context context, String url, String json) {
    // The result type is `JackpotResponse`, so `parseNetworkResponse` below must supply the
    // body-to-object conversion that `JsonRequest` leaves open.
    JsonRequest<JackpotResponse> request = new JsonRequest<JackpotResponse>(Request.Method.POST, url, json,
        new Response.Listener<JackpotResponse>() {
          @Override
          public void onResponse(JackpotResponse response) {
              logResponse(response);
          }

          // An empty reply parses to null, and a reply may have no result_data.
          public void logResponse(JackpotResponse response) {
            if (response != null) {
              logger.log("jdoe++ response : " + response.result_code + " " + response.getMessage());
            }
          }

        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    }) {

      @Override
      protected Response<JackpotResponse> parseNetworkResponse(NetworkResponse response) {
        try {
          String json =
              new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
          return Response.success(GsonProvider.getGson().fromJson(json,
              JackpotResponse.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
          return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
          return Response.error(new ParseError(e));
        } catch (Exception e) {
          return Response.error(new ParseError());
        }
      }

      @Override
      public String getBodyContentType() {
        return "application/json; charset=UTF-8";
      }

    };

    // Only enqueues the request; the network call and both listeners run later, after `send` has
    // returned.
    VolleyQueue.getInstance(context).getRequestQueue().add(request);
  }

  /**
   * Three of the fields are fixed values: service_id, product and os_name. `app_ver` is the SDK's
   * version string resource, not the host app's version.
   */
  private static HashMap<String,Object> buildClientInfo(Context context) {
    HashMap<String,Object> clientParams = new HashMap<>();

    clientParams.put("service_id", "plugkr");
    clientParams.put("user_key", getUserKey(context));
    clientParams.put("product", "app");
    clientParams.put("os_name", "android");
    clientParams.put("os_ver", DeviceInfo.getOsVersion());
    clientParams.put("app_ver", context.getString(R.string.plug_sdk_version));
    clientParams.put("country", DeviceInfo.getCountry(context));
    clientParams.put("language", DeviceInfo.getLanguage(context));
    clientParams.put("device_id", getDeviceId(context));
    clientParams.put("device_model", DeviceInfo.getDeviceModel());
    return clientParams;
  }

  /**
   * Yields "__UNKNOWN__" when the user is not logged in or the stored key is empty. The `user_key`
   * field is therefore never blank.
   */
  private static String getUserKey(Context context) {
    String userKey = "";
    if (LoginHelper.getInstance().isLogin(context)) {
      userKey = AppPrefs.getUserKey(context);
    }
    return TextUtils.isEmpty(userKey) ? "__UNKNOWN__" : userKey;
  }

  // Uses the stored device id, creating and storing one on first use.
  private static String getDeviceId(Context context) {
    String deviceId = AppPrefs.getDeviceId(context);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DeviceInfo.createDeviceId(context);
      AppPrefs.setDeviceId(context, deviceId);
    }
    return deviceId;
  }

  /**
   * Gson serializes the two fields, so their names shape the JSON body.
   */
  private static class LogPayload {
    Map<String, Object> client;
    List<Map<String, Object>> events;

    public LogPayload(Map<String, Object> client, List<Map<String, Object>> events) {
      this.client = client;
      this.events = events;
    }

    public LogPayload(Map<String, Object> client, Map<String, Object> event) {
      this.client = client;
      // Fields start null, so this check always creates a fresh list before adding the first
      // event.
      if (events == null) {
        events = new ArrayList<>();
      }
      events.add(event);
    }

    public boolean isEmpty() {
      return client == null || events == null || events.size() == 0;
    }

    public void setClient(Map<String, Object> client) {
      this.client = client;
    }

    public void addEvent(Map<String, Object> event) {
      if (events == null) {
        events = new ArrayList<>();
      }
      events.add(event);
    }
  }

  /**
   * Gson fills these fields from the reply's keys. `result_code` stays 0 when the key is absent,
   * and `getMessage` returns null when `result_data` is missing.
   */
  public static class JackpotResponse {
    int result_code;
    ResultData result_data;

    public int getResultCode() {
      return result_code;
    }

    public String getMessage() {
      return result_data == null ? null : result_data.message;
    }

    public class ResultData {
      String message;
    }
  }
}
