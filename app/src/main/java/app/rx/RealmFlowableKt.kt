package app.rx

import app.data.model.ModelProxy
import io.reactivex.Flowable
import io.realm.a1
import io.realm.d1

/**
 * Passes on only emissions whose isLoaded is true; others are dropped.
 */
fun <T> d1<T>.filterLoaded(): Flowable<d1<T>>
        where T : a1, T : ModelProxy = m()
        .filter { it.isLoaded }
