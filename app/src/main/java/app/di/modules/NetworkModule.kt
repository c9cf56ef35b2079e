package app.di.modules

import app.osm.api.OsmService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The component's module for the map data service: HttpLoggingInterceptorFactory, OkHttpClientFactory,
 * RetrofitFactory and ApiInterfaceFactory chain through it. The service is called with full URLs from
 * the app configuration, so the base URL only completes the builder.
 */
class NetworkModule {

    internal fun getHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    internal fun getOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

    internal fun getRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    internal fun getApiInterface(retrofit: Retrofit): OsmService = retrofit.create(OsmService::class.java)
}
