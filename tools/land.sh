#!/bin/bash
# Lands the parked classes in the checkout given (default: cwd): parked/java files move beside the sources,
# ServicesModule.additions.kt joins ServicesModule.kt. Leaves the result uncommitted.
set -e
cd ${1:-.}
add=app/src/parked/java/app/di/modules/ServicesModule.additions.kt
sm=app/src/main/java/app/di/modules/ServicesModule.kt
if [ -f $add ]; then
python3 - $add $sm <<'P'
import sys
add,sm=sys.argv[1],sys.argv[2]
body=[l for l in open(add).read().split('\n') if not l.startswith('//')]
t=open(sm).read()
imports="""import android.app.Application
import android.content.SharedPreferences
import app.injection.AppConstants
import app.injection.factories.KernelInteractionRelay
import app.injection.factories.UrlRequestQueue
import de.veldadex.kernel.AssetsUnpacker
import de.veldadex.kernel.BankingKernelWrapper
import de.veldadex.kernel.DataProvider
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.PlatformProxy
import de.veldadex.kernel.banking.GlobalNewsDataProvider
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.ui.interactor.LicenseNewsDataProvider
import de.veldadex.util.FileUtils
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import java.io.File
"""
t=t.replace('import app.analytics.AnalyticsTracker\n', imports+'import app.analytics.AnalyticsTracker\n',1)
t=t.replace(' * The members for the kernel wrapper, the fingerprint helper and the global news follow once those classes compile.\n','',1)
i=t.rstrip().rfind('}')
t=t[:i].rstrip('\n')+'\n'+'\n'.join(body).rstrip('\n')+'\n}\n'
open(sm,'w').write(t)
P
git rm -q $add
fi
for f in $(cd app/src/parked/java && find . -type f -name '*.kt' -o -type f -name '*.java'); do
  mkdir -p app/src/main/java/$(dirname $f); git mv app/src/parked/java/$f app/src/main/java/$f
done
if [ -d app/src/parked/test ]; then for f in $(cd app/src/parked/test && find . -type f); do mkdir -p app/src/test/kotlin/$(dirname $f); git mv app/src/parked/test/$f app/src/test/kotlin/$f; done; fi
echo landed: $(git status --short | wc -l) changes
# the offline transaction's tag field is an EditTag (its view calls reset/setEditable/setTagList)
sed -i 's/^val View.create_offline_transaction_tags_edit_text: EditText get()/val View.create_offline_transaction_tags_edit_text: de.veldadex.ui.widget.edittag.EditTag get()/' app/src/main/java/kotlinx/android/synthetic/main/create_offline_transaction_view/view/CreateOfflineTransactionViewAccessors.kt
sed -i 's#<EditText android:id="@+id/create_offline_transaction_tags_edit_text"#<de.veldadex.ui.widget.edittag.EditTag android:id="@+id/create_offline_transaction_tags_edit_text"#' app/src/main/res/layout/create_offline_transaction_view.xml
