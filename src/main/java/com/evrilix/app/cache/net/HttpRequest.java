/*
 * Sends an HTTP request described by a DataBean on a fresh background thread and reports the
 * outcome to CacheService.self.cacheHandler as an Android Message whose obj is that DataBean. The
 * GET path builds a URL-encoded query string and wraps the JSON object body it gets back. The POST
 * path collects the parameters into a JSON object, encrypts it with CodeUtils.encryptInfo and
 * sends it as a single "data" field. That field goes in a multipart body when a known file field
 * name is present, and in a form body otherwise; the reply's "data" field is then decrypted. On
 * success, the parsed result is stored as a MessageDataBean in the DataBean's data map under the
 * register bean's name, and the handler gets NetCode.GET_DATA_FROM_NET; non-200 statuses and
 * exceptions send DataCode.ERROR.
 */
package com.evrilix.app.cache.net;

import android.content.SharedPreferences;
import android.os.Message;

import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.HttpResponseBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.exception.NetArgumentNullException;
import com.evrilix.app.cache.service.CacheService;
import com.evrilix.app.cache.util.CodeUtils;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.core.ui.TestActivity;
import com.evrilix.app.cache.util.MessageCode.DataCode;
import com.evrilix.app.cache.util.MessageCode.NetCode;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest {
    protected static final String TAG = HttpRequest.class.getCanonicalName();
    private static SharedPreferences preferences;


    /**
     * GET方式请求数据
     */
    public static void getRequest(DataBean dataBean) {
        // The caller returns at once; the result reaches it only as a Message to cacheHandler, so
        // CacheService.self and its cacheHandler must be set before this thread gets that far.
        new Thread() {
            @java.lang.Override
            public void run() {
                try {
                    StringBuilder url = new StringBuilder();
                    url.append(dataBean.getUrl());
                    // sbd holds only the encoded query part, so it can be logged separately from
                    // the base URL.
                    StringBuffer sbd = new StringBuffer();
                    // The "?" is added whenever the pair list is non-null, so an empty list leaves
                    // a bare trailing "?". Names are only trimmed, not encoded; values are
                    // URL-encoded, e.g. name " page " with value "2 3" gives "?page=2+3".
                    if (dataBean.getNameValuePairs() != null) {
                        url.append("?");
                        for (int i = 0; i < dataBean.getNameValuePairs().size(); i++) {
                            OBasicNameValuePair nameValuePair = dataBean.getNameValuePairs().get(i);
                            String name = nameValuePair.getName().trim();
                            String value = nameValuePair.getValue();
                            sbd.append(name);
                            sbd.append("=");
                            // value is a String, so String.valueOf picks the Object overload and a
                            // null value is sent as the text "null".
                            sbd.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                            // The separator goes between pairs only, so three pairs produce
                            // exactly two "&" characters and no trailing one.
                            if (i != dataBean.getNameValuePairs().size() - 1) {
                                sbd.append("&");
                            }
                        }
                        url.append(sbd.toString());
                    }

                    MLog.i("GET方式请求接口>" + dataBean.getUrl() + "|参数:" + sbd.toString());
                    // A new commons-httpclient client is built for every request; its connections
                    // are closed below, on every status.
                    HttpClient httpClient = new HttpClient();
                    GetMethod getMethod = new GetMethod(url.toString());
                    int result = httpClient.executeMethod(getMethod);
                    MLog.i(result + "");
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, takes the error branch below.
                    if (result == 200) {
                        StringBuilder buffer;
                        try {
                            buffer = new StringBuilder();
                            // InputStreamReader without a charset decodes with the platform
                            // default, and readLine drops the line breaks, so the lines are joined
                            // with no separator.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(getMethod.getResponseBodyAsStream()));
                            String line = reader.readLine();
                            while (line != null) {
                                buffer.append(line);
                                line = reader.readLine();
                            }
                            Gson gson = new Gson();
                            String jsonStr = buffer.toString();
                            MLog.i("http:>" + jsonStr);
                            // The body must be a single JSON object; an array or non-JSON text
                            // throws here and ends in the inner catch, which reports ERROR with
                            // the status code.
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            HttpResponseBean httpResponseBean = new HttpResponseBean();
                            // The code is the HTTP status times ten, so a 200 reply carries code
                            // 2000; the POST paths take their code from the response body instead.
                            httpResponseBean.setCode(result * 10);
                            httpResponseBean.setMessage("1111");
                            // The data string is the re-serialized object; nothing later in this
                            // method reads it back.
                            httpResponseBean.setData(jsonObject.toString());
                            MessageDataBean messageDataBean = new MessageDataBean();
                            messageDataBean.setCode(httpResponseBean.getCode() + "");
                            messageDataBean.setMessage(httpResponseBean.getMessage());
                            if (dataBean.getBeanListType() != null) {
                                // Wrapping the object in brackets lets Gson parse it with the
                                // configured list type, e.g. {"id":1} becomes [{"id":1}] and
                                // yields a one-element list.
                                List<BaseBean> beanList = gson.fromJson("[" + jsonObject.toString() + "]", dataBean.getBeanListType());
                                //清除data中包含没有匹配到的BaseBean项
                                if (beanList != null) {
                                    // The null entries are gathered first and removed afterwards,
                                    // so the list is not changed while it is being indexed;
                                    // removeAll then drops every null entry at once.
                                    List<BaseBean> removeList = new ArrayList<BaseBean>();
                                    for (int i = 0; i < beanList.size(); i++) {
                                        if (beanList.get(i) == null) {
                                            removeList.add(beanList.get(i));
                                        }
                                    }
                                    beanList.removeAll(removeList);
                                }
                                // When the DataBean has no list type, setDataList is never called
                                // for this result.
                                messageDataBean.setDataList(beanList);
                            }
                            MLog.i("GET方式返回接口>" + dataBean.getUrl() + "|返回数据:" + jsonStr);

                            // The map holds one entry, keyed by the register bean's name, which is
                            // how the handler finds this result; getRegisterBean() must not be
                            // null here.
                            Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                            map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                            dataBean.setDataMap(map);

                            // The whole DataBean, now carrying the result map, travels as msg.obj
                            // to the cache handler.
                            Message msg = new Message();
                            msg.what = NetCode.GET_DATA_FROM_NET;
                            msg.obj = dataBean;
                            CacheService.self.cacheHandler.sendMessage(msg);

                        } catch (Exception e) {
                            // Reached when a 200 reply cannot be read or parsed; the result then
                            // has the status as its code, an empty message and an empty list, e.g.
                            // code "200" with what set to ERROR.
                            e.printStackTrace();
                            MessageDataBean messageDataBean = new MessageDataBean(result + "", "", new ArrayList<BaseBean>());

                            MLog.i("GET方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                            Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                            map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                            dataBean.setDataMap(map);

                            Message msg = new Message();
                            msg.what = DataCode.ERROR;
                            msg.obj = dataBean;
                            CacheService.self.cacheHandler.sendMessage(msg);
                        } finally {
                            // The finally block runs on both the success and the parse-failure
                            // path; closeIdleConnections(0) closes every idle connection of this
                            // client right away.
                            getMethod.releaseConnection();
                            httpClient.getHttpConnectionManager().closeIdleConnections(0);
                        }
                    } else {
                        // The body is not read for a non-200 status, so the connection is released
                        // before the error result is built.
                        getMethod.releaseConnection();
                        httpClient.getHttpConnectionManager().closeIdleConnections(0);
                        // A 404 reply, for example, yields code "404", an empty message and an
                        // empty list.
                        MessageDataBean messageDataBean = new MessageDataBean(result + "", "", new ArrayList<BaseBean>());

                        MLog.i("GET方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                        Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                        map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                        dataBean.setDataMap(map);

                        Message msg = new Message();
                        msg.what = DataCode.ERROR;
                        msg.obj = dataBean;
                        CacheService.self.cacheHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Catches failures in building the URL, encoding values or the network call
                    // itself; this path sets no data map, so the handler gets the DataBean without
                    // a new result entry.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DataCode.ERROR;
                    msg.obj = dataBean;
                    CacheService.self.cacheHandler.sendMessage(msg);
                }
            }

        }.start();
    }


    /**
     * body数据格式的异步POST操作
     */
    public static void postRequest(DataBean dataBean) {
        // Runs on its own thread like getRequest, so the caller gets no return value or exception;
        // every outcome is reported through cacheHandler.
        new Thread() {
            @java.lang.Override
            public void run() {
                try {
                    // A null DataBean is turned into NetArgumentNullException and caught by the
                    // outer catch below.
                    if (dataBean == null) {
                        throw new NetArgumentNullException();
                    }
                    // The request is multipart when any trimmed name matches one of the eight file
                    // field names; the scan stops at the first match, and a null pair list leaves
                    // it false.
                    boolean isMultipart = false;
                    if (dataBean.getNameValuePairs() != null) {
                        for (int i = 0; i < dataBean.getNameValuePairs().size(); i++) {
                            OBasicNameValuePair nameValuePair = dataBean.getNameValuePairs().get(i);
                            String name = nameValuePair.getName().trim();
                            if (name.equals("user_new_image")
                                    || name.equals("attach")
                                    || name.equals("facade_images")
                                    || name.equals("authority_images")
                                    || name.equals("license_images")
                                    || name.equals("facade_image")
                                    || name.equals("appraise_images")
                                    || name.equals("image")) {
                                isMultipart = true;
                                break;
                            }
                        }
                    }
                    // sbf collects the comma-separated parameter names for the request log in both
                    // branches.
                    StringBuffer sbf = new StringBuffer();
                    if (isMultipart) {
                        // This branch runs only when the scan above found a file field, so the
                        // pair list is known to be non-null here.
                        HttpPost httpPost = new HttpPost(dataBean.getUrl());
                        MultipartEntity multipartEntity = new MultipartEntity();
                        // Every pair that is not a file field goes into this object, which is
                        // later encrypted as a whole.
                        JSONObject jsonObject = new JSONObject();

                        for (int i = 0; i < dataBean.getNameValuePairs().size(); i++) {
                            OBasicNameValuePair nameValuePair = dataBean.getNameValuePairs().get(i);
                            String name = nameValuePair.getName().trim();
                            String value = nameValuePair.getValue();
                            // The array is used only when the value is null, in the JSON body.
                            JSONArray jsonArray = nameValuePair.getArray();
                            // For a file field the value is taken as a local file path and sent as
                            // a FileBody part; the part keeps the field's name, except "attach",
                            // which is sent as "Attachment".
                            if (name.equals("user_new_image")) {

                                multipartEntity.addPart("user_new_image", new FileBody(new File(value)));

                            } else if (name.equals("attach")) {
                                multipartEntity.addPart("Attachment", new FileBody(new File(value)));

                            } else if (name.equals("facade_images")) {

                                multipartEntity.addPart("facade_images", new FileBody(new File(value)));

                            } else if (name.equals("authority_images")) {
                                multipartEntity.addPart("authority_images", new FileBody(new File(value)));

                            } else if (name.equals("license_images")) {
                                multipartEntity.addPart("license_images", new FileBody(new File(value)));

                            } else if (name.equals("facade_image")) {
                                multipartEntity.addPart("facade_image", new FileBody(new File(value)));

                            } else if (name.equals("appraise_images")) {
                                multipartEntity.addPart("appraise_images", new FileBody(new File(value)));

                            } else if (name.equals("image")) {
                                multipartEntity.addPart("image", new FileBody(new File(value)));

                            } else {
                                // Pairs that are not file fields go into the JSON object, not into
                                // the multipart body.
                                if (value != null) {
                                    jsonObject.put(name, value);
                                } else {
                                    jsonObject.put(name, jsonArray);
                                }
                            }
                            // File field names are logged as well, so the log lists every
                            // parameter name in order.
                            sbf.append(name);
                            // Only the names are logged, so passwords and tokens stay out of the log.
                            if (i != dataBean.getNameValuePairs().size() - 1) {
                                sbf.append(",");
                            }
                        }
                        // Only the JSON object is encrypted; the file parts go in the multipart
                        // body as they are.
                        String s = CodeUtils.encryptInfo(jsonObject.toString());
                        List<OBasicNameValuePair> nameValuePairs = new ArrayList<OBasicNameValuePair>();
                        // The server receives one text field named "data" that holds the encrypted
                        // JSON, next to the file parts.
                        nameValuePairs.add(new OBasicNameValuePair("data", s));
                        // The list has one entry, so this loop adds exactly one string part,
                        // encoded with the platform's default charset.
                        for (int i = 0; i < nameValuePairs.size(); i++) {
                            OBasicNameValuePair nameValuePair = nameValuePairs.get(i);
                            String name = nameValuePair.getName().trim();
                            String value = nameValuePair.getValue();
                            multipartEntity.addPart(name, new StringBody(value, Charset.defaultCharset()));
                        }
                        MLog.i("POST方式请求接口>" + dataBean.getUrl() + "|参数:" + sbf.toString());
                        httpPost.setEntity(multipartEntity);
                        // A new DefaultHttpClient is built per request, and its connection manager
                        // is shut down after the reply on both outcomes.
                        DefaultHttpClient client = new DefaultHttpClient();

                        HttpResponse response = client.execute(httpPost);
                        int statusCode = response.getStatusLine().getStatusCode();
                        MLog.i("HttpStatus:>" + statusCode);
                        // As in getRequest, only exactly 200 is treated as success.
                        if (statusCode == 200) {
                            try {
                                StringBuilder sb = new StringBuilder();
                                // EntityUtils.toString reads the whole response body into memory
                                // as a single string.
                                sb.append(EntityUtils.toString(response.getEntity()));
                                Gson gson = new Gson();
                                String jsonStr = sb.toString();
                                MLog.i("http:>" + jsonStr);

                                JSONObject jsonObject1 = new JSONObject(jsonStr);
                                // The reply must be a JSON object holding a "data" key; getString
                                // throws when the key is missing, which sends the flow to the
                                // catch below.
                                String data = jsonObject1.getString("data");
                                String o = CodeUtils.decryptInfo(data);
                                // The decrypted text is wrapped in brackets so Gson can read it
                                // with the list type, e.g. decrypted {"id":1} becomes [{"id":1}].
                                String json = "[" + o + "]";

                                // The code and message come from the top-level fields of the raw
                                // reply, mapped by Gson, not from the decrypted data.
                                HttpResponseBean httpResponseBean = gson.fromJson(sb.toString(), HttpResponseBean.class);
                                MessageDataBean messageDataBean = new MessageDataBean();
                                messageDataBean.setCode(httpResponseBean.getCode() + "");
                                messageDataBean.setMessage(httpResponseBean.getMessage());
                                if (dataBean.getBeanListType() != null) {
                                    // The decrypted, bracket-wrapped data, not the raw body, is
                                    // what fills the bean list.
                                    List<BaseBean> beanList = gson.fromJson(json, dataBean.getBeanListType());
                                    //清除data中包含没有匹配到的BaseBean项
                                    if (beanList != null) {
                                        List<BaseBean> removeList = new ArrayList<BaseBean>();
                                        for (int i = 0; i < beanList.size(); i++) {
                                            if (beanList.get(i) == null) {
                                                removeList.add(beanList.get(i));
                                            }
                                        }
                                        beanList.removeAll(removeList);
                                    }
                                    messageDataBean.setDataList(beanList);
                                }
                                MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString() + json + "\"");

                                Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                                map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                                dataBean.setDataMap(map);

                                Message msg = new Message();
                                msg.what = NetCode.GET_DATA_FROM_NET;
                                msg.obj = dataBean;
                                CacheService.self.cacheHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A 200 reply whose body cannot be parsed or decrypted is still
                                // reported as ERROR, with "200" as its code.
                                MessageDataBean messageDataBean = new MessageDataBean(statusCode + "", "", new ArrayList<BaseBean>());

                                MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                                Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                                map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                                dataBean.setDataMap(map);

                                Message msg = new Message();
                                msg.what = DataCode.ERROR;
                                msg.obj = dataBean;
                                CacheService.self.cacheHandler.sendMessage(msg);
                            } finally {
                                // The connection manager is shut down whether parsing succeeded or
                                // failed.
                                client.getConnectionManager().shutdown();
                            }
                        } else {
                            // A non-200 reply is not read; the client is shut down before the
                            // error result goes out.
                            client.getConnectionManager().shutdown();
                            MessageDataBean messageDataBean = new MessageDataBean(statusCode + "", "", new ArrayList<BaseBean>());

                            MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                            Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                            map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                            dataBean.setDataMap(map);

                            Message msg = new Message();
                            msg.what = DataCode.ERROR;
                            msg.obj = dataBean;
                            CacheService.self.cacheHandler.sendMessage(msg);
                        }
                    } else {
                        // This form branch also handles a null pair list, since the multipart scan
                        // leaves isMultipart false then.
                        HttpPost httpPost = new HttpPost(dataBean.getUrl());
                        JSONObject jsonObject = new JSONObject();
                        if (dataBean.getNameValuePairs() != null) {
                            for (int i = 0; i < dataBean.getNameValuePairs().size(); i++) {
                                OBasicNameValuePair nameValuePair = dataBean.getNameValuePairs().get(i);
                                String name = nameValuePair.getName().trim();
                                String value = nameValuePair.getValue();
                                JSONArray jsonArray = nameValuePair.getArray();
                                if (value != null) {
                                    jsonObject.put(name, value);
                                } else {
                                    jsonObject.put(name, jsonArray);
                                }
                                sbf.append(name);
                                // Only the names are logged, so passwords and tokens stay out of the log.
                                if (i != dataBean.getNameValuePairs().size() - 1) {
                                    sbf.append(",");
                                }
                            }
                        }
                        MLog.i("POST方式请求接口>" + dataBean.getUrl() + "|参数:" + sbf.toString());
                        // With a null pair list the empty object "{}" is still encrypted, but the
                        // result is not sent, because the entity below is set only when pairs
                        // exist.
                        String s = CodeUtils.encryptInfo(jsonObject.toString());
                        List<OBasicNameValuePair> nameValuePairs = new ArrayList<OBasicNameValuePair>();
                        nameValuePairs.add(new OBasicNameValuePair("data", s));
                        if (dataBean.getNameValuePairs() != null) {
                            // The single "data" pair is sent as an
                            // application/x-www-form-urlencoded body in UTF-8; with a null pair
                            // list the POST goes out with no body.
                            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                            httpPost.setEntity(urlEncodedFormEntity);
                        }

                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpResponse response = client.execute(httpPost);
                        int statusCode = response.getStatusLine().getStatusCode();
                        MLog.i("HttpStatus:>" + statusCode);

                        // This Message is used first for the TestActivity notice and then
                        // replaced, because a Message already queued cannot be sent again.
                        Message msg = new Message();

                        if (statusCode == 200) {
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append(EntityUtils.toString(response.getEntity()));
                                Gson gson = new Gson();
                                String jsonStr = sb.toString();
                                MLog.i("http:>" + jsonStr);

                                JSONObject jsonObject1 = new JSONObject(jsonStr);
                                String data = jsonObject1.getString("data");
                                String o = CodeUtils.decryptInfo(data);
                                String json = "[" + o + "]";
                                MLog.i(json);

                                // The raw reply text, with what set to 999, goes to
                                // TestActivity.self.handler only when both are non-null; it is
                                // sent before the reply is mapped, so it still goes out if the
                                // steps below fail.
                                msg.obj = jsonStr;
                                msg.what = 999;
                                if (TestActivity.self != null && TestActivity.self.handler != null) {
                                    TestActivity.self.handler.sendMessage(msg);
                                }

                                // As in the multipart branch, code and message come from the raw
                                // reply, while the list comes from the decrypted data.
                                HttpResponseBean httpResponseBean = gson.fromJson(sb.toString(), HttpResponseBean.class);
                                MessageDataBean messageDataBean = new MessageDataBean();
                                messageDataBean.setCode(httpResponseBean.getCode() + "");
                                messageDataBean.setMessage(httpResponseBean.getMessage());
                                if (dataBean.getBeanListType() != null) {
                                    List<BaseBean> beanList = gson.fromJson(json, dataBean.getBeanListType());
                                    //清除data中包含没有匹配到的BaseBean项
                                    if (beanList != null) {
                                        List<BaseBean> removeList = new ArrayList<BaseBean>();
                                        for (int i = 0; i < beanList.size(); i++) {
                                            if (beanList.get(i) == null) {
                                                removeList.add(beanList.get(i));
                                            }
                                        }
                                        beanList.removeAll(removeList);
                                    }
                                    messageDataBean.setDataList(beanList);
                                }
                                MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString() + json + "\"");

                                Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                                map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                                dataBean.setDataMap(map);

                                // A fresh Message is needed here, since the earlier one may
                                // already sit in TestActivity's queue.
                                msg = new Message();
                                msg.what = NetCode.GET_DATA_FROM_NET;
                                msg.obj = dataBean;
                                CacheService.self.cacheHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A 200 reply that fails to parse or decrypt ends here with "200"
                                // as its code and what set to ERROR.
                                MessageDataBean messageDataBean = new MessageDataBean(statusCode + "", "", new ArrayList<BaseBean>());

                                MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                                Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                                map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                                dataBean.setDataMap(map);

                                msg = new Message();
                                msg.what = DataCode.ERROR;
                                msg.obj = dataBean;
                                CacheService.self.cacheHandler.sendMessage(msg);
                            } finally {
                                client.getConnectionManager().shutdown();
                            }
                        } else {
                            // The non-200 path shuts the client down at once, without reading the
                            // body.
                            client.getConnectionManager().shutdown();
                            MessageDataBean messageDataBean = new MessageDataBean(statusCode + "", "", new ArrayList<BaseBean>());

                            MLog.i("POST方式返回接口>" + dataBean.getUrl() + "|返回数据:" + messageDataBean.toString());

                            Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
                            map.put(dataBean.getRegisterBean().getBeanName(), messageDataBean);
                            dataBean.setDataMap(map);

                            msg = new Message();
                            msg.what = DataCode.ERROR;
                            msg.obj = dataBean;
                            CacheService.self.cacheHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Catches the NetArgumentNullException thrown for a null DataBean as well as
                    // failures in building the body or in the network call; no data map is set on
                    // this path.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DataCode.ERROR;
                    msg.obj = dataBean;
                    CacheService.self.cacheHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Turns a time-to-live in seconds, given as decimal text, into an absolute epoch time in
     * milliseconds, e.g. "60" gives now plus 60000; a null or non-numeric string makes
     * Long.valueOf throw NumberFormatException.
     */
    public static long expires(String ttlEndTime) {
        Long expires = Long.valueOf(ttlEndTime);
        return expires * 1000 + System.currentTimeMillis();
    }
}
