package app.presenter

import app.backup.RealmWriter

/**
 * The presenter's session, or null when it has none; callers run their queries inside let.
 */
fun PresenterBase.useSession(): RealmWriter? = session
