/*
 * Builds HomeScreenData from eight combined stream values, passing each position unchanged to the
 * matching constructor slot.
 */
package app.presenter

import app.data.model.BankLogin
import app.data.model.Setting2
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.ui.model.HomeDataViewModel
import de.veldadex.util.Optional
import io.reactivex.functions.Function8
import io.realm.RealmResults

internal class CombinedStateFunction : io.reactivex.functions.Function8<Optional<*>, Triple<*, *, *>, Boolean, HomeDataViewModel, RealmResults<*>, Boolean, Setting2, Setting2, HomePresenter.HomeScreenData> {
    override fun apply(
        t1: Optional<*>,
        t2: Triple<*, *, *>,
        t3: Boolean,
        t4: HomeDataViewModel,
        t5: RealmResults<*>,
        t6: Boolean,
        t7: Setting2,
        t8: Setting2
    ): HomePresenter.HomeScreenData {
        // The generic casts are unchecked under erasure, so a wrongly typed element fails only
        // when HomeScreenData's contents are read, not here; argument order must match the source
        // order in StateCombineMapper.
        return HomePresenter.HomeScreenData(
            t1 as Optional<GlobalNews>,
            t2 as Triple<Boolean, Int, Pair<java.math.BigDecimal, String>>,
            t3,
            t4,
            t5 as RealmResults<BankLogin>,
            t6,
            t7,
            t8
        )
    }
}
