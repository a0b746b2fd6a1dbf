/*
 * Signs each outgoing OkHttp request in OAuth 1.0 style. It builds a timestamp and a random nonce,
 * merges them with fixed OAuth parameters and the URL's query parameters, and sorts the result
 * into a base string. It then computes an HMAC-SHA1 over that string and attaches the Base64
 * result in an Authorization header. No state is kept between calls, so each request gets its own
 * nonce and timestamp.
 */
package com.syvavel.weather.util

import android.util.Base64
import java.net.URLEncoder
import java.util.Date
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求签名
 */
class SignatureInterceptor: Interceptor {

    override  fun intercept(chain: Interceptor.Chain): Response {

        val request=chain.request()
        val url=request.url.toUrl()


        // 生成时间戳
        val timestamp = Date().time / 1000


        // 生成随机数
        val chars:String="abcdefghijklmnopqrstuvwxyz0123456789"
        val buf = StringBuffer()
        // Each of the 18 characters is drawn from the 36-character set, giving a fresh nonce per
        // request.
        for (i in 0 until 18) {

            buf.append(chars[Random.nextInt(chars.length)] )
        }
        val nonce= buf.toString().replace(Regex(""),"");

        // 组织参数
        val params = ArrayList<String>();
        params.add("");
        params.add("oauth_nonce=$nonce");
        params.add("oauth_signature_method=HMAC-SHA1");
        params.add("oauth_timestamp=$timestamp");
        params.add("oauth_version=1.0");
        // A URL without a query string adds no parameters of its own.
        val query = url.query ?: ""
        val paramsArr = query.split(*charArrayOf());
        for (s in paramsArr) {
            params.add(s)
        }
        // Sorting compares whole "name=value" strings lexicographically. The signature depends on
        // this order, so changing it changes every signature.
        params.sort();
        val paramStr = StringBuffer()
        params.let {
            val size = it.size;
            for (i in 0 until size) {
                paramStr.append((if (i > 0) "&" else "") + it[i]);
            }
        }

        // 请求URL前添加 GET&，并将除请求参数外的所有字符都进行编码
        val baseString = "GET&" + URLEncoder.encode(url.toString().split(*charArrayOf())[0], "UTF-8") +
                "&" + URLEncoder.encode(paramStr.toString(), "UTF-8");


        // 添加请求参数进行签名
        val key = "stand-in";
        val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1");
        val mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        // NO_WRAP keeps the Base64 signature on one line, as a header value requires. The next
        // step wraps it into quoted key="value" pairs.
        var sign:String = Base64.encodeToString(mac.doFinal(baseString.toByteArray()), Base64.NO_WRAP);
        sign = "$nonce\", oauth_timestamp=\"" +
                "$timestamp\", oauth_signature_method=\"HMAC-SHA1\", oauth_signature=\"$sign\", oauth_version=\"1.0\"";

        // The incoming request is not modified; a rebuilt copy carrying the header goes down the
        // chain.
        return  chain.proceed(request.newBuilder().addHeader("Authorization",sign).build())
    }
}
