package app.persistence

/**
 * What createSingle and createFlowable extend: a class that runs its database work inside a Single
 * or Flowable, each with its own reader opened on the app's database.
 */
interface RealmRxBuilder
