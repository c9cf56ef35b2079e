package app.data

/** The reader session the presenters hold and read the repositories from. */
typealias Session = app.backup.RealmWriter
