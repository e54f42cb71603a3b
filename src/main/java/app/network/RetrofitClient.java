/*
 * Lazily builds one Retrofit instance with Gson conversion and a default OkHttp client, taking the
 * base URL from the api.base.url system property with a built-in fallback.
 */
package app.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient
{
    public static  Retrofit retrofit;

    public static Retrofit getRetrofit()
    {
        // Built on the first call and reused afterwards, so later property changes have no effect.
        if(retrofit == null)
        {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://apps.example:8999/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(b.build())
                    .build();
        }
        return retrofit;
    }
}
